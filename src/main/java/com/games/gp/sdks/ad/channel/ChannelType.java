/*
 * Maps each ad channel name to its manager class and resolves that manager on demand. Manager()
 * checks a static cache, then asks PushManager.getInstace for the class through this enum's class
 * loader, then through the loader PushManager.tryLoadDex returns for the channel name. When both
 * fail it falls back to DefaultChannel.GetInstance(). ParesType turns a string into a constant.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;

import java.util.HashMap;
import java.util.Locale;

public enum ChannelType {

	/**空 */
	Null("", ""),
	gmg	("gmg","com.games.gp.sdks.ad.channel.mobigame.MobiGameManager"),
	vivo	("vivo","com.games.gp.sdks.ad.channel.VIVOManager"),
	gdt	("gdt","com.games.gp.sdks.ad.channel.GDTManager"),
	ledou	("ledou","com.games.gp.sdks.ad.channel.MOBGIManager"),
	/**UC */
	uc	("uc","com.games.gp.sdks.ad.channel.UCManager"),
	/**金立 */
	jinli	("jinli","com.games.gp.sdks.ad.channel.JINLIManager"),
	/**联想 */
	lenovo	("lenovo","com.games.gp.sdks.ad.channel.LENOVOManager"),
	/**小米 */
	mi	("mi","com.games.gp.sdks.ad.channel.MIManager"),
	/**安智 */
	anzhi	("anzhi","com.games.gp.sdks.ad.channel.ANZHIManager"),
	/**百度 */
	baidu	("baidu","com.games.gp.sdks.ad.channel.BAIDUManager"),
	bqt	("bqt","com.games.gp.sdks.ad.channel.BQTManager"),
	/**OPPO */
	oppo	("oppo","com.games.gp.sdks.ad.channel.OPPOManager"),
	/**yumi */
	yumi	("yumi","com.games.gp.sdks.ad.channel.YUMIManager"),
	/**京东 */
	jd	("jd","com.games.gp.sdks.ad.channel.JDManager"),
	/**q360 */
	qihoo	("qihoo","com.games.gp.sdks.ad.channel.Q360Manager"),
	uu	("uu","com.games.gp.sdks.ad.channel.UUManager"),
	domob	("domob","com.games.gp.sdks.ad.channel.DOMOBManager"),
	/**推啊 */
	tuia	("tuia","com.games.gp.sdks.ad.channel.TUIAManager"),
	/**MeiZu */
	meizu	("meizu","com.games.gp.sdks.ad.channel.MEIZUManager"),
	/**MobVista */
	mobvista	("mobvista","com.games.gp.sdks.ad.channel.MOBVISTAManager"),
	/** loads its dex under the "mobvista" name */
	sigmob	("mobvista","com.games.gp.sdks.ad.channel.SIGMOBManager"),
	/**头条 */
	toutiao	("toutiao","com.games.gp.sdks.ad.channel.TTManager"),
	/**酷比 */
	kubi	("kubi","com.games.gp.sdks.ad.channel.KUBIManager"),
	ltad	("ltad","com.games.gp.sdks.ad.channel.LTADManager"),
	/**ONEWAY */
	oneway	("oneway","com.games.gp.sdks.ad.channel.ONEWAYManager"),
	mmad	("mmad","com.games.gp.sdks.ad.channel.MMADManager"),
	/**4399 */
	m4399	("m4399","com.games.gp.sdks.ad.channel.M4399Manager"),
	;
	
	
	/**
	 * Shared by all constants and keyed by class name, not channel name. Only resolved managers
	 * are stored, so a failed load is retried on every later call.
	 */
	private static HashMap<String, BaseChannel> channels = new HashMap<String, BaseChannel>();
	private String _name = "";
	private String _clsName = "";
	private ChannelType(String name, String cls) {
		this._name = name;
		this._clsName = cls;
		
	}
	public BaseChannel Manager(){
		BaseChannel baseManager = null;
		if (channels.containsKey(_clsName)) {
			baseManager = channels.get(_clsName);
		} else {
			Logger.i("start loaddex="+_clsName);
			// Null has an empty class name, so it skips both loads and always ends with the
			// default channel.
			if (!TextUtils.isEmpty(_clsName)) {
				try {
					baseManager = PushManager.getInstace(this.getClass().getClassLoader(), _clsName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// not in the current class loader, try loading the channel's dex
				if (baseManager==null) {				
					try {
						// The loader is picked by _name, so sigmob and mobvista share one dex but
						// keep separate cache entries because their class names differ.
						ClassLoader classLoader = PushManager.tryLoadDex(_name);
						baseManager = PushManager.getInstace(classLoader, _clsName);
					} catch (Exception e) {
						Logger.i(_clsName + " Exception:" + e.getMessage());
						e.printStackTrace();
					}
				}
			}			
			if (baseManager != null) {
				channels.put(_clsName, baseManager);
			}
			if (baseManager == null) {
				baseManager = DefaultChannel.GetInstance();
			}
		}
		return baseManager;
	}
	
	public String GetName() {
		return _name;
	}

	public static ChannelType ParesType(String _type_name) {
		ChannelType _type = Null;
		try {
			// valueOf matches names exactly and every constant is lowercase, so "VIVO" becomes
			// vivo. "Null" lowers to "null", matches nothing, and the caught exception leaves the
			// result as Null. A null argument also ends as Null.
			_type = valueOf(_type_name.toLowerCase(Locale.ROOT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Resolving here loads the manager as a side effect, so a later Manager() call on the same
		// type is served from the cache.
		if (_type.Manager() == DefaultChannel.GetInstance()) {
			_type = Null;
		}
		return _type;
	}
}
