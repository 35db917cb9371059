package com.games.gp.sdks.ad.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.channel.TTManager;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.gamecenter.sdk.offline.Global;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad config: coverParam (ReverseItem), data (ShowData) and the channel_type-positions keys. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {
	private TTManager toutiao = TTManager.getInstance();

	@Before
	public void setUp() throws Exception {
		Global.gameContext = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void reverseItemGivesOneItemForEachPosition() throws Exception {
		// The space in '3, -4' is ignored; the parse gives one item for each position, and each
		// item carries all the other fields.
		List<ReverseItem> items = ReverseItem.Parse(new JSONObject(
				"{'ad_pos':'3, -4','ad_type':2,'play_time':'1,3','max_num':2,'rate':500,'use_cd':1,'ad_source':'toutiao'}"));
		assertEquals(2, items.size());
		assertEquals(3, items.get(0).position);
		ReverseItem item = items.get(1);
		assertEquals(-4, item.position);
		assertEquals(PushType.Video, item.mPushType);
		assertEquals("1,3", item.mCurPlayTime);
		assertEquals(2, item.maxPlayTime);
		assertEquals(500, item.mPushRate);
		assertTrue(item.useCd);
		assertEquals(ChannelType.toutiao, item.signChannel);
		// An unknown ad_source gives ChannelType.Null rather than an error.
		assertEquals(ChannelType.Null, ReverseItem.Parse(new JSONObject("{'ad_pos':'1','ad_source':'nosuch'}")).get(0).signChannel);
	}

	@Test
	public void showDataSetsPositionsAndPlayLimits() throws Exception {
		// Video ad_pos values are stored as negatives: '7,8' becomes -7 and -8.
		ShowData.Parse(new JSONObject("{'pop_type':0,'price':'3','ad_detail':["
				+ "{'ad_source':'toutiao','ad_type':2,'ad_unit':'v9','ad_ext':[{'ad_num':4,'ad_probable':'10','ad_pos':'7,8'},"
				+ "{'ad_num':6,'ad_probable':'10','ad_pos':'5'},{'ad_num':0,'ad_probable':'10','ad_pos':'9'}]},"
				+ "{'ad_source':'nosuch','ad_type':1,'ad_unit':'x','ad_ext':[{'ad_num':1,'ad_probable':'1','ad_pos':'1'}]}]}"));
		AdController controller = AdController.getInstance();
		assertEquals(4, controller.getChannelPlacementMaxPlayTime(ChannelType.toutiao, PushType.Video, -7));
		assertEquals(6, controller.getChannelPlacementMaxPlayTime(ChannelType.toutiao, PushType.Video, -5));
		// An unlisted position still gets 6 from the config, not 0.
		assertEquals(6, controller.getChannelPlacementMaxPlayTime(ChannelType.toutiao, PushType.Video, -99));
		assertEquals("v9", toutiao.getAdParam(-8, PushType.Video));
		// Position 9 has ad_num 0, so it is left out of video_pos_info.
		assertEquals(Arrays.asList("-7", "-8", "-5"), AdSDKApi.video_pos_info);
		assertEquals("3", AdSDKApi.getAdPrice());
		assertTrue(controller.HasData(PushType.Video));
		// The 'nosuch' detail is dropped, so no interstitial data exists.
		assertFalse(controller.HasData(PushType.AD));
	}

	@Test
	public void adConfigKeysTakePositionsAndRanges() {
		// After the dash, positions are joined by _ and 3-5 is a range; as Video, they become -1
		// and -3 to -5.
		DataCenter.checkAdConfigForPos("toutiao_Video-1_3-5", "v1", true);
		for (int position : new int[] { -1, -3, -4, -5 }) {
			assertEquals("v1", toutiao.getAdParam(position, PushType.Video));
		}
		// -2 keeps its earlier value; only the listed positions change.
		assertEquals("901121365", toutiao.getAdParam(-2, PushType.Video));

		DataCenter.checkAdConfigForPos("toutiao_AD-7", "a1", true);
		// A second value for the same key replaces the first one entirely.
		DataCenter.checkAdConfigForPos("toutiao_AD-7", "a2", true);
		assertEquals("a2", toutiao.getAdParam(7, PushType.AD));
		assertFalse(toutiao.getAdParams(PushType.AD).contains("a1"));

		DataCenter.checkAdConfigForPos("nosuch_AD-8", "x", true);
		DataCenter.checkAdConfigForPos("toutiao_Nothing-8", "x", true);
		// An unknown channel or type stores nothing under the lower-case channel_type key.
		assertNull(Redis.getKey("nosuch_ad"));
		assertNull(Redis.getKey("toutiao_nothing"));
	}

	@Test
	public void aConfigLookupTakesTheDefaultOnlyForAMissingKey() {
		// A key that is present wins over the default.
		assertEquals("amc_fistfight_uc", DataCenter.GetStringFromConfig("importantAction", "none"));
		assertEquals("none", DataCenter.GetStringFromConfig("nosuchKey", "none"));
	}
}
