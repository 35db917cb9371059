package com.games.gp.sdks.ad.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.TTManager;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.models.ShowData;
import com.obtalor.gamecenter.sdk.offline.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** getNextShowChannel between toutiao and a second channel (the test double GDTManager). */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
	/**
	 * The singleton is shared between tests; each parse replaces its show data.
	 */
	private AdController controller = AdController.getInstance();

	@Before
	public void setUp() throws Exception {
		Global.gameContext = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** an interstitial at position 1 from toutiao (its ads loaded) and gdt, with their ad_probable (index or rate) */
	private static void parse(int popType, String toutiaoRate, String gdtRate) throws Exception {
		// org.json accepts the single-quoted strings used here.
		ShowData.Parse(new JSONObject("{'pop_type':" + popType + ",'ad_detail':[" + detail("toutiao", toutiaoRate) + ","
				+ detail("gdt", gdtRate) + "]}"));
		// Initialises toutiao so its ads count as loaded; the test double gdt is always ready.
		TTManager.getInstance().InitAd(null);
	}

	private static String detail(String source, String rate) {
		return "{'ad_source':'" + source + "','ad_type':1,'ad_unit':'" + source + "_unit','ad_ext':[{'ad_num':9,'ad_probable':'"
				+ rate + "','ad_pos':'1'}]}";
	}

	private List<ChannelType> picks(int position, ChannelType signed, boolean onlyCheck, int times) {
		List<ChannelType> list = new ArrayList<ChannelType>();
		for (int i = 0; i < times; i++) {
			list.add(controller.getNextShowChannel(position, PushType.AD, signed, onlyCheck).channel);
		}
		return list;
	}

	@Test
	public void inOrderTheLeastPlayedWithTheLowestIndexGoes() throws Exception {
		// pop_type 1 picks in order, with ad_probable as the index. gdt (1) goes first, then
		// toutiao, which has fewer plays, then gdt again on the tie at one play each.
		parse(1, "2", "1");
		assertEquals(Arrays.asList(ChannelType.gdt, ChannelType.toutiao, ChannelType.gdt), picks(1, ChannelType.Null, false, 3));
		// onlyCheck counts no play, so toutiao, the least played channel, is picked every time.
		assertEquals(Arrays.asList(ChannelType.toutiao, ChannelType.toutiao), picks(1, ChannelType.Null, true, 2));
	}

	@Test
	public void byProbabilityARateOfZeroNeverGoes() throws Exception {
		// pop_type 0 picks by probability. With rate 0, toutiao never wins in 20 draws.
		parse(0, "0", "5");
		for (ChannelType channel : picks(1, ChannelType.Null, false, 20)) {
			assertEquals(ChannelType.gdt, channel);
		}
	}

	@Test
	public void aSignedChannelGoesFirstUntilThePositionsPlaysAreUsed() throws Exception {
		parse(1, "2", "1");
		assertEquals(ChannelType.toutiao, controller.getNextShowChannel(2, PushType.AD, ChannelType.toutiao, false).channel);
		// ad_num is 9 in detail(), and these adds bring position 2 to at least that many plays.
		for (int i = 0; i < 9; i++) {
			controller.addPositionTimes(2);
		}
		AdController.PushData limited = controller.getNextShowChannel(2, PushType.AD, ChannelType.toutiao, false);
		assertEquals(ChannelType.Null, limited.channel);
		assertTrue(limited.isLimit);
	}

	@Test
	public void aChannelsPlaysTodayCountEachOfItsPlays() {
		// Plays at positions 11 and 12 both count, so the tally is not split by position.
		controller.addChannelTimes(ChannelType.toutiao, PushType.AD, 11);
		controller.addChannelTimes(ChannelType.toutiao, PushType.AD, 12);
		assertEquals(2, controller.getChannelTodayPlayTimes(ChannelType.toutiao, PushType.AD, 11));
	}
}
