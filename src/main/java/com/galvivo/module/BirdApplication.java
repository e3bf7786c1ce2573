/*
 * Customises the shared application base for this app. At start it requests category and task
 * data, then registers plug-in providers by class name and configures each one it can fetch from
 * ComponentManager. Chat is set up only after remote config arrives, posted to the UI handler. Ad
 * clicks feed the task system, and an upgrade opens BirdUpdateDialog. On terminate it shuts down
 * the P2P provider and releases the download handler.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.arialyy.aria.core.Aria;
import com.galvivo.ActivityTab;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.engineer.EngineerHelper;
import com.galvivo.framework.AdStatisticHandler;
import com.galvivo.framework.CommonApplication;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigPlayerSetting;
import com.galvivo.net.data.ConfigRoomConfig;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.p2p.P2pConfig;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ReadableConvertor;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.ColorUtils;

import java.util.List;

public class BirdApplication extends CommonApplication {
	@Override
	protected void handleThirdAdClick(String adId, AdvItemModel item) {
		// A third-party ad click counts toward the click-ad task, the same as onAdvClicked.
		// Showing an ad does nothing.
		TaskHelper.getInstance().execute(TaskHelper.TaskType.CLICK_ADV);
	}

	@Override
	protected void handleThirdAdShow(String adId, AdvItemModel item) {

	}

	@Override
	protected void initAppModules() {
		if (DeviceCompatHelper.getInstance().isTvUiMode()) {
			// TV UI mode replaces the theme colour list with a single fixed value.
			ColorUtils.setThemeColors(new int[]{-14148538});
		}
		CategoryHelper.getInstance().requestCategories();
		RoomCategoryHelper.getInstance().requestCategories();
		TaskHelper.getInstance().refreshTasks(true);
		// Each init step registers its provider before looking it up. A lookup that returns null
		// makes that step skip its settings.
		initAria();
		initP2p();
		initDanmu();
		initPlayer();
		initVideoCache();
		initCast();
	}

	@Override
	protected void initChannelModules(String channel) {
		// Turns debug logging off whatever the channel, then registers the callbacks that track
		// the current activity and check the clipboard.
		DLog.enabled = false;
		registerActivityLifecycleCallbacks(new BirdActivityCallbacks());
	}

	@Override
	protected boolean shouldShowInoutAd(Activity activity) {
		// The horizontal player never gets the in/out ad; every other activity does.
		if (activity instanceof ActivityHorizontalPlayer) {
			return false;
		}
		return true;
	}

	@Override
	public void onAdvClicked(AdvItemModel item) {
		TaskHelper.getInstance().execute(TaskHelper.TaskType.CLICK_ADV);
	}

	@Override
	protected PendingIntent createLaunchPendingIntent() {
		Intent intent = new Intent(getApplicationContext(), ActivityTab.class);
		// Opens ActivityTab with request code 0.
		PendingIntent nPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		return nPendingIntent;
	}

	@Override
	protected boolean showUpgradeDialog(int type, VersionInfoResp info) {
		BirdUpdateDialog.start(getApplicationContext(), type, info);
		// Always returns true after launching the dialog, reporting the upgrade as handled here.
		return true;
	}

	@Override
	public void onAcquireConfigSuccess() {
		super.onAcquireConfigSuccess();
		// Chat needs the room config that arrives with the remote config, so it waits for this
		// callback.
		initChatLater();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// The P2P provider may be absent, so it is null-checked before shutdown.
		IP2pProvider ip2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
		if (ip2pProvider != null) {
			ip2pProvider.shutdown();
		}
		AriaDownloadHandler.getInstance().release();
	}

	private void initCast() {
		// The thunder provider is registered whenever this flag is set, independent of the cast
		// switch.
		if (SPConst.enableThunder) {
			ComponentManager.getInstance().register("com.galvivo.thunder.ThunderProvider");
		}
		if (BuildConfigHelper.getBoolean("switchFuncationCast")) {
			ComponentManager.getInstance().register("com.galvivo.cast.CastProvider");
			// The port comes from the first byte of the package name's MD5 string: a byte of 53
			// gives 53 % 100 + 9001 = 9054. It is applied only when the cast provider was found.
			ICastProvider cast = (ICastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
			// port derived from the package name hash, between 9001 and 9100
			int port = Md5Utils.getMd5String(GlobalApp.getAppContext().getPackageName()).getBytes()[0] % 100 + 9001;
			if (cast != null) {
				cast.setPort(port);
			}
		}
		// Adds a TV mode engineer switch, default off, whether or not casting is enabled.
		EngineerHelper.INSTANCE.registerSwitch("TV模式", "tv_mode", false);
	}

	private void initAria() {
		Aria.init(this);
	}

	private void initP2p() {
		// Up to three ports are read from config, with built-in defaults. Index 0 is the local
		// server port, 1 the range start and 2 the range end. A list of [8080, 9000] sets the
		// first two and leaves the end at its prior value.
		List<Short> ports = GlobalConfig.getInstance().getConfigList("config.p2p.ports", Short.class, GCDefaultConst.defaultP2pPorts());
		if (!ports.isEmpty()) {
			if (ports.size() > 0) P2pConfig.DOLIT_P2P_LOCAL_SEVER_PORT = ports.get(0);
			if (ports.size() > 1) P2pConfig.DOLIT_P2P_PORT_START = ports.get(1);
			if (ports.size() > 2) P2pConfig.DOLIT_P2P_PORT_END = ports.get(2);
		}
		ComponentManager.getInstance().register("cn.dolit.utils.P2pProvider");
		IP2pProvider p2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
		if (p2pProvider != null) {
			// The tracker URL comes from config with a default and is set only once the provider
			// is available.
			p2pProvider.setTrackerUrl(GlobalConfig.getInstance().getString("config.p2p.tracker", GCDefaultConst.DEFAULT_P2P_TRACKER));
		}
	}

	private void initDanmu() {
		ComponentManager.getInstance().register("com.galvivo.danmu.DanmuManagerProvider");
		IDanmuManagerProvider danmuManagerProvider = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
		if (danmuManagerProvider == null) {
			return;
		}
		DanmuConfig config = new DanmuConfig();
		// Fixed danmu settings: text size 13, show duration 4800 and request duration 600000, all
		// applied in one setConfig call.
		config.mDanmuTextSize = 13;
		config.mDanmuShowDuration = 4800;
		config.mResquestDuration = 600000;
		danmuManagerProvider.setConfig(config);
	}

	private void initPlayer() {
		ComponentManager.getInstance().register("com.galvivo.player.PlayerProvider");
		IPlayerProvider playerProvider = (IPlayerProvider) ComponentManager.getInstance().getProvider(IPlayerProvider.class);
		if (playerProvider == null) {
			return;
		}
		// The hub view follows the engineer statistics flag and is set even when no player setting
		// is configured.
		playerProvider.enableHubView(EngineerConfig.getInstance().isEnableStat);
		ConfigPlayerSetting playerSetting = GlobalConfig.getInstance().getConfig("config.player.ijksetting", ConfigPlayerSetting.class, null);
		if (playerSetting != null) {
			playerProvider.setPlayer(playerSetting.getPlayer());
			// Buffer size is multiplied by 1024 and cached duration by 1000, so settings of 2048
			// and 30 become 2097152 and 30000.
			playerProvider.setMaxBufferSize(playerSetting.getMaxBufferSize() * 1024L);
			playerProvider.setMaxCachedDuration(playerSetting.getMaxCachedDuration() * 1000L);
			playerProvider.setUsingMediaCodec(playerSetting.getUsingMediaCodec());
			playerProvider.setPacketBuffering(playerSetting.getPacketBuffering());
			playerProvider.setReconnect(playerSetting.getReconnect());
			playerProvider.setUserAgent(playerSetting.getUserAgent());
		}
	}

	private void initVideoCache() {
		// Only registered; no settings are pushed to this provider.
		ComponentManager.getInstance().register("com.galvivo.videocache.VideoCacheProvider");
	}

	private void initChatLater() {
		// Posting defers chat setup to a later pass of the UI handler instead of running it inside
		// the config callback.
		UIHandlerUtils.getInstance().post(new Runnable() {
			@Override
			public void run() {
				initChatProvider();
			}
		});
	}

	private static void initChatProvider() {
		ComponentManager.getInstance().register("com.galvivo.chat.ChatProvider");
		IChatProvider chatProvider = (IChatProvider) ComponentManager.getInstance().getProvider(IChatProvider.class);
		if (chatProvider != null) {
			ChatConfiguration configuration = chatProvider.getConfiguration();
			// Reuses the provider's configuration if it has one, else starts from a new one.
			if (configuration == null) {
				configuration = new ChatConfiguration();
			}
			ConfigRoomConfig roomConfig = ConfigRoomConfig.getConfig();
			// Without room config, nothing is applied and the token is not refreshed.
			if (roomConfig != null) {
				configuration.setDefaultBg(roomConfig.getDefaultBg());
				configuration.setSocketUrl(roomConfig.getSocketUrl());
				configuration.setTopMsg(roomConfig.getTopMsg());
				chatProvider.setConfiguration(configuration);
				// Runs only after the configuration with the socket URL is stored on the provider.
				TokenHelper.getInstance().refreshToken();
			}
		}
	}

	@Override
	protected AdStatisticHandler.IReadableConvertor createStatisticConvertor() {
		return new ReadableConvertor();
	}
}
