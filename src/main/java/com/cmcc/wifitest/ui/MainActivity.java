/*
 * Runs the whole connection attempt and the home-screen banner for a Wi-Fi authentication screen.
 * A button click starts a scan through a ReceiverWifi that reports back on scanHandler. doConnect
 * then picks SIM EAP or PEAP for the best access point, and simRunnable or peapRunnable poll the
 * connection once a second for up to 15 seconds. On success they open WifiNetActivity; on timeout
 * they write a record through setDataBack. These steps share the dialog_tm counter, the stored
 * name/pass credentials and the current wifiReceiver. Alongside, a scheduled executor started in
 * onStart and stopped in onStop rotates the banner pages, and a version check is posted two
 * seconds after onCreate.
 */
package com.cmcc.wifitest.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.SysApplication;
import com.cmcc.adapter.MyPagerAdapter;
import com.cmcc.auto.ui.view.dialogview.DownLoadProgressDialog;
import com.cmcc.auto.updateapp.UpdateManager;
import com.cmcc.broadcast.ReceiverWifi;
import com.cmcc.db.WifiContentDb;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.util.CommUitl;
import com.cmcc.util.GetMac;
import com.cmcc.util.PackageInfoUtil;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.util.SetUtil;
import com.cmcc.util.WifiTextUtil;
import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.WifiUitl;
import com.cmcc.wifitest.auth.EapPeapAuth;
import com.cmcc.wifitest.auth.SimEapAuth;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.viewpagerindicator.LinePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MainActivity";
	/**
	 * Replaced on every button press by startNet. It is unregistered in scanHandler case 0, in
	 * doConnect, and in onDestroy. The login dialog reads its getBestAP, so the dialog depends on
	 * a completed scan.
	 */
	private ReceiverWifi wifiReceiver;
	/**
	 * Assigned in onCreate before initView runs, because initView and every later preference read
	 * pass this reference to PreferenceUtil.
	 */
	private MainActivity context;
	private Button wifi_sim_bt;
	private TextView main_sim_text;
	private String localMacAddress;
	/**
	 * Created in initView with the MAC address, filled with best-AP data in doConnect and with
	 * device data in setDataBack, then put into the WifiNetActivity intent on success.
	 */
	private WifiCmccAutoBean wifiCmccAutoBean;
	private WifiUitl wifiUitl;
	private boolean checkUpdataApp = false;
	private String messageContent = ""; // 用来保存读取的时候的短信内容；
	/** 密码找回消息框 */
	private static final int FIND_PASSWORD_DIALOG = 1;
	/** 登录对话框 */
	private static final int LOGIN_DIALOG = 0;
	/** 用来获取到错误信息 **/
	private static final int SHOW_MESSAGE_DIALOG = 2;
	private EditText et_username, et_password;
	private CheckBox rememberPassword, rememberName;


	private String[] imageUrls;
	@SuppressLint("HandlerLeak")
	private Handler locationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 定位失败处理 **/
			case 1001:
				Log.d(TAG, WifiTextUtil.wifi_main_baidulg);
				break;
			/** 定位成功处理，根据地区设置广告图片 **/
			case 1002:
				// 设置广告图片
				if (msg.arg1 == 1003) {
					// arg1 selects one of two three-URL sets that share their first and last
					// entries. Any other arg1 leaves imageUrls unchanged, which is still null
					// until a matching message arrives.
					imageUrls = new String[] {
							"http://img.example/g/v5605c",
							"http://img.example/g/ymta23",
							"http://img.example/g/03kbwv" };
				} else if (msg.arg1 == 1004) {
					imageUrls = new String[] {
							"http://img.example/g/v5605c",
							"http://img.example/g/itza65",
							"http://img.example/g/03kbwv" };
				}
				// The array becomes MyAdapter's page list, so its length is the number of pages.
				imageLoad(imageUrls);
				break;
			}
		}

	};

	private ViewPager viewPager;

	/** 存放可用imagview */
	private ImageView[] imags;
	/** 存放一组点的集合 */
	private ArrayList<View> dots;

	private DisplayImageOptions options;

	private ViewPager mViewPager;
	private LinePageIndicator mLine;
	/**
	 * A new executor is created in each onStart and shut down in each onStop, so a stopped
	 * activity never keeps scrolling.
	 */
	private ScheduledExecutorService scheduledExecutorService;


	/**
	 * Runs on the main thread, which is where the ViewPager must be changed. It reads currentItem
	 * at delivery time, so it always applies the latest index computed by ScrollTask.
	 */
	private Handler handler_img = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * Written from the executor thread in ScrollTask and from the UI thread in
	 * MyPageChangeListener.onPageSelected.
	 */
	private int currentItem = 0;
	// 是否已注册短信广播接收者
	private boolean isWlanRegister = false;
	/**
	 * 接收cmcc-auto短信的广播接收者
	 */
	BroadcastReceiver peapReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context brcontext, Intent intent) {
			// getStringExtra yields null when the extra is absent. TextUtils.isEmpty treats null
			// and "" alike, so both open SHOW_MESSAGE_DIALOG. A non-empty message is only stored.
			messageContent = intent.getStringExtra("message");
			// 如果短信内容为空，显示错误提示信息
			if(TextUtils.isEmpty(messageContent)){
				showDialog(SHOW_MESSAGE_DIALOG);
			}
		}
	};
	

	// 广播里面更新ui
	@SuppressLint("HandlerLeak")
	Handler scanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what comes from ReceiverWifi. 0 disables the button and unregisters the
			// receiver, so no more scan results arrive. 1 hands over to doConnect, which reads
			// getBestAP. 2 only shows a toast, and the receiver keeps listening.
			switch (msg.what) {
			case 0:
				main_sim_text.setText(R.string.text_no_cmcc);
				wifi_sim_bt.setClickable(false);
				context.unregisterReceiver(wifiReceiver);
				break;
			// 连接
			case 1:
				doConnect();
				break;
			case 2:
				Toast.makeText(context, R.string.toast_weak_level,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Fires once, two seconds after onCreate. It passes updataAppHandler to UpdateManager so that
	 * download progress and completion come back to this activity.
	 */
	Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "check version update...");
			UpdateManager uManager = new UpdateManager(updataAppHandler);
			uManager.CheckUpdate(MainActivity.this, uManager, false);
		}
	};
	@SuppressLint("HandlerLeak")
	Handler updataAppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 下载完成
			if (msg.what == 100) {
				SetUtil.installNewVersion(MainActivity.this);
			}
			// 更新下载、下载成功、下载失败状态
			else {
				// For any what other than 100, msg.obj must be a DownLoadProgressDialog and arg1
				// the state to show. Any other object type would throw ClassCastException here.
				DownLoadProgressDialog dialog = (DownLoadProgressDialog) msg.obj;
				dialog.setDownLoadState(msg.arg1);
			}
		}
	};

	private boolean isClick = false;
	/**
	 * Elapsed-seconds counter shared by both poll runnables, doConnect and the login dialog text.
	 * It is reset to 0 before each new attempt so the displayed time starts from zero.
	 */
	@SuppressWarnings("unused")
	private int dialog_tm = 0;
	/**
	 * Incremented once for every PEAP round that times out.
	 */
	private int dialog_number = 0;
	private int dialog_cs = 0;

	Handler simHandler = new Handler();
	Runnable simRunnable = new Runnable() {
		@Override
		public void run() {

			// Each run checks the connection once. On success it stops polling, stamps
			// succeed_time and opens WifiNetActivity in SIM mode with the filled bean.
			if (wifiUitl.isWifiContected(MainActivity.this)) { 
				// 当isWifiConnected为真时，关闭定时器 
				System.out.println(WifiTextUtil.wifi_main_content);
				SetUtil.succeed_time = System.currentTimeMillis();
				simHandler.removeCallbacks(simRunnable);
				// 启动登陆页面
				Intent wifinet = new Intent(MainActivity.this,
						WifiNetActivity.class);
				wifinet.putExtra("wifiCmccAutoBean", wifiCmccAutoBean);
				wifinet.putExtra("wifitest", "SIM");
				startActivity(wifinet);

			} else {
				dialog_tm += 1;
				// Worked example: the counter goes 1 to 14, re-posting after each second. The run
				// that makes it 15 falls to the timeout branch, so the SIM attempt gets about 15
				// seconds.
				if (dialog_tm < 15) {
					// 15秒后停止
					main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
							+ dialog_tm + " s"); 
					simHandler.postDelayed(this, 1000); // 设置循环时间
				} else {

					// The attempt is recorded before the connection is re-checked, so every
					// timeout writes a row whatever follows.
					setDataBack();
					// 不是是否连接上cmcc wifi，定时器都要停止并提示错误信息
					if (!isWifiConnected(MainActivity.this)) {
						// Resetting the counter lets the PEAP fallback below show time from 0 s
						// again.
						dialog_tm = 0;
						// 提示信息获取密码
						Log.d(TAG, "name = " + name);
						// The login dialog appears only when both stored values are empty. If just
						// one is empty, PEAP is tried with it.
						if (name.equals("") && pass.equals("")) {
							showDialog(LOGIN_DIALOG);
						} else {
							System.out.println(WifiTextUtil.wifi_main_notsim_usepeap);
							SimEapAuth.removeAutoConfig(MainActivity.this);
							EapPeapAuth.savePeapConfig(MainActivity.this,
									wifiReceiver.getBestAP(), name, pass);
							EapPeapAuth.getConfigInfo();
							main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
									+ dialog_tm + " s");
							// Hands over to the PEAP poll. This runnable is not re-posted in this
							// branch, so the SIM poll ends here.
							MainActivity.this.peapHandler.postDelayed(peapRunnable, 1000); // 设置循环时间
						}
						simHandler.removeCallbacks(simRunnable);
					}
				}
			}
		}
	};
	//==============================
	Handler peapHandler = new Handler();
	Runnable peapRunnable = new Runnable() { 
		@Override
		public void run() {

			// Same check as the SIM poll, but on success the extra "wifitest" is "PEAP" so
			// WifiNetActivity knows which method connected.
			if (wifiUitl.isWifiContected(MainActivity.this)) {
				// 当isWifiConnected为真时，关闭定时器 
				System.out.println(WifiTextUtil.wifi_main_content);
				SetUtil.succeed_time = System.currentTimeMillis();
				peapHandler.removeCallbacks(peapRunnable);
				// 启动登陆页面
				Intent wifinet = new Intent(MainActivity.this,
						WifiNetActivity.class);
				wifinet.putExtra("wifiCmccAutoBean", wifiCmccAutoBean);
				wifinet.putExtra("wifitest", "PEAP");
				startActivity(wifinet);
			} else {

				dialog_tm += 1;
				// 处理用户输入的WLAN密码错误
				if (dialog_tm < 15) {
					// 15秒后停止
					main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
							+ dialog_tm + " s");
					peapHandler.postDelayed(this, 1000); // 设置循环时间
				} else {
					// 超时，记录失败次数
					dialog_number += 1;
					dialog_tm = 0;
					setDataBack();
					// 不是是否连接上cmcc-auto wifi，定时器都要停止并提示错误信息
					if (!isWifiConnected(MainActivity.this)) {
						peapHandler.removeCallbacks(peapRunnable);
						main_sim_text.setText(WifiTextUtil.wifi_main_error);
					}
				}
			}
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Loaded from preferences in initView. name is re-read in setDataBack, but pass is read only
	 * in initView, so a password saved later through the checkbox is used by these flows only
	 * after the activity is recreated.
	 */
	private String name = "";
	private String pass = "";
	/**
	 * Taken from the login dialog fields and used for PEAP straight away. They are persisted only
	 * through the remember checkboxes.
	 */
	private String username = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化singleton application
		SysApplication.getInstance().addActivity(this);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must come before initView and initImageView, which look up views with
		// findViewById. requestWindowFeature must precede it, as Android requires.
		setContentView(R.layout.activity_main);
		// 初始化imageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		context = this;
		initView();
		registerSMSReceiver();
		initImageView();
		// The two-second delay lets the screen appear before the update check in timerHandler
		// starts.
		timerHandler.sendEmptyMessageDelayed(0, 1000 * 2);
	}

	private void initImageView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mLine = (LinePageIndicator) findViewById(R.id.indicator);
		mViewPager.setCurrentItem(0);
		// This pager shows the three local drawables from getImageList. It is separate from the
		// URL-driven viewPager and MyAdapter pair used by imageLoad.
		mViewPager.setAdapter(new MyPagerAdapter(getImageList()));
		mLine.setViewPager(mViewPager);
	}

	/**
	 * 获取图片列表
	 * 
	 * @return 图片资源
	 */
	private List<View> getImageList() {
		// Builds three new ImageView objects on every call. ScrollTask calls it only for its size,
		// so the scroll cycle length is always 3.
		List<View> list = new ArrayList<View>();
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.icon_scroll_1);
		list.add(imageView);
		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.icon_scroll_2);
		list.add(imageView2);
		ImageView imageView3 = new ImageView(this);
		imageView3.setBackgroundResource(R.drawable.icon_scroll_3);
		list.add(imageView3);
		return list;
	}

	/** 图片轮播继续显示图片 */
	private void imageLoad(String[] imageUrls) {
		// 加载数据
		viewPager.setAdapter(new MyAdapter(imageUrls));
		// 为view添加滑动监听事件
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// 当activity显示出来后，每10秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes 10 seconds after start and then every 10 seconds. The task only
		// computes an index and posts to handler_img.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 10,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 当Activity不显示的时候，停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {


		// 重新连接时间计算
		SetUtil.start_bt_time = 0;
		// These static timestamps are read back by setDataBack. With both SMS times left at 0,
		// reset_time is stored as 0.
		SetUtil.sms_reset_time = 0;
		SetUtil.succeed_time = 0;
		SetUtil.sms_accept_time = 0;

		// 初始化Wifi常量工具类
		wifiUitl = new WifiUitl(MainActivity.this);

		// 判断wifi是否开启，如果没有开启，则调用工具类开启wifi设备
		if (!wifiUitl.isOpen(MainActivity.this))
			wifiUitl.openWifi();

		// 获取本地Mac地址
		localMacAddress = wifiUitl.getLocalMacAddress(MainActivity.this);

		// 创建连接信息对象
		wifiCmccAutoBean = new WifiCmccAutoBean();

		// 设置手机Mac
		wifiCmccAutoBean.setHost_mac(localMacAddress);

		// 获取name sharepreference
		name = PreferenceUtil.getStringPreference(context, "username", "");
		// 获取 pass sharepreference
		pass = PreferenceUtil.getStringPreference(context, "password", "");

		// 初始化文字信息及按钮布局
		main_sim_text = (TextView) findViewById(R.id.main_sim_text);

		// 初始化按钮
		wifi_sim_bt = (Button) findViewById(R.id.wifi_sim_bt);

		// 给按钮设置点击事件
		wifi_sim_bt.setOnClickListener(this);
		
		// 判断wifi是否链接上
		boolean wifiContected = wifiUitl.isWifiContected(MainActivity.this);
		
		Log.d(TAG, "wifiContected:" + wifiContected);
		
		// 如果wifi设备已经开始连接了
		if(wifiContected) {
			// When the device is already connected at startup, the SSID is only checked and
			// logged. No connection flow starts until the button is pressed.
			String ssid = wifiUitl.getSSID();
			Log.d(TAG, "current ssid = " + ssid);
			// 是否连接上cmcc-auto
			if(WifiUitl.isCMCC(ssid) || WifiUitl.isCMCCAUTO(ssid)) {
				Log.d(TAG, "user is already connected cmcc or cmcc-auto int the activity oncreate");
			}
		}
	}

	/**
	 * 注册短信广播接收者
	 */
	private void registerSMSReceiver() {
		if (!isWlanRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("cmcc.auto.peap.sms");
			registerReceiver(peapReceiver, filter);
			isWlanRegister = true;
		}
	}

	/**
	 * 解绑短信广播接收者
	 */
	private void unRegisterSMSReceiver() {
		// Unregistering a receiver that is not registered throws, so the failure is printed and
		// ignored. This keeps onDestroy going.
		try {
			unregisterReceiver(peapReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解绑还未解绑的wifi扫描广播接收者
	 */
	private void unRegisterWifiReceiver() {
		// wifiReceiver stays null until the first button press. An IllegalArgumentException means
		// it was already unregistered by scanHandler or doConnect.
		if (wifiReceiver != null) {
			try {
				unregisterReceiver(wifiReceiver);
			} catch (IllegalArgumentException e) {
				// 扫描结果到达时已经解绑
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_sim_bt:
			// 记录用户点击sim按钮时间
			SetUtil.start_bt_time = System.currentTimeMillis();
			startNet();
			// 提示信息正在搜索
			main_sim_text.setText(WifiTextUtil.wifi_main_search_cmcc);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始连接CMCC-AUTO
	 */
	private void startNet() {
		// 如果带鉴权的WiFi是连接的，删除
		SimEapAuth.removeAutoConfig(this);
		// 此处通过WifiManager来进行wifi操作，获取管理对象
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The previous receiver is removed before it is replaced, so repeated clicks never leave
		// several receivers feeding scanHandler.
		unRegisterWifiReceiver();
		wifiReceiver = new ReceiverWifi(context, mWifiManager, scanHandler);
		// 注册wify的扫描ap信息广播
		context.registerReceiver(wifiReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// 开始扫描，失败则记录日志
		boolean success = mWifiManager.startScan();
		// A failed startScan is only logged. The new receiver stays registered and reacts only if
		// a scan-results broadcast arrives anyway.
		if (!success) {
			Log.i(TAG, "start scan failed");
		}
	}

	/**
	 * 搜索cmcc成功，则开始连接
	 */
	private void doConnect() {
		Log.d(TAG, "start connecting...");

		dialog_tm = 0;
		// Any exception in the connection setup is printed and swallowed, leaving the status text
		// and button as they were.
		try {
			// 如果搜索到的最佳接入点不为null
			if (wifiReceiver.getBestAP() != null) {
				// 设置扫描ap等级
				wifiCmccAutoBean.setPhone_level(wifiReceiver.getBestAP()
						.getPhone_level());
				// 获取BSSID
				wifiCmccAutoBean.setBSSID(wifiReceiver.getBestAP().getBSSID());
				// 获取当前ap的类型
				wifiCmccAutoBean.setCapabilities(wifiReceiver.getBestAP()
						.getCapabilities());
				// 注销广播接收者
				context.unregisterReceiver(wifiReceiver);
				// 搜索cmcc的SSID成功
				Log.d(TAG, WifiTextUtil.wifi_main_success);

				// If Wi-Fi is not open, the receiver has already been unregistered and nothing
				// else happens. Otherwise a model string containing HUAWEI goes straight to PEAP;
				// other models try SIM first and fall back to PEAP only when saveSimConfig returns
				// false.
				if (wifiUitl.wifiIsOpen()) {
					dialog_tm = 0;
					// 华为手机，则不去自动鉴权，直接使用PEAP认证方式连接
					// 获取当前手机型号
					if (CommUitl.getPhoneModel().indexOf("HUAWEI") != -1) {
						//  当前是huawei手机
						Log.d(TAG, "huawei is only do peap");
						// 判断name和pass是否为空，如为空，进行提示用户输入
						if (name.equals("") && pass.equals("")) {
							showDialog(LOGIN_DIALOG);
						} else {
							System.out.println(WifiTextUtil.wifi_main_notsim_usepeap);
							// 删除SIM鉴权配置
							SimEapAuth.removeAutoConfig(context);
							Log.d(TAG, "username = " + name);
							// 开始peap认证
							EapPeapAuth.savePeapConfig(this,
									wifiReceiver.getBestAP(), name, pass);
							EapPeapAuth.getConfigInfo();
							main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
									+ dialog_tm + " s");
							peapHandler.postDelayed(peapRunnable, 1000); // 设置循环时间
						}
					} else {
						// A true result starts the SIM poll. A false result follows the same
						// credential check as the HUAWEI branch: the login dialog if both name and
						// pass are empty, otherwise PEAP with the stored values.
						boolean saveSimConfig = SimEapAuth.saveSimConfig(
								context, wifiReceiver.getBestAP());
						Log.d(TAG, "saveSimConfig = " + saveSimConfig);
						if (!saveSimConfig) {
							Log.d(TAG, "name = " + name);
							// 判断名字和密码是否为空，为空则弹出登录对话框
							if (name.equals("") && pass.equals("")) {
								showDialog(LOGIN_DIALOG);
							} else {
								System.out.println(WifiTextUtil.wifi_main_notsim_usepeap);
								// 删除SIM鉴权配置
								SimEapAuth.removeAutoConfig(context);
								EapPeapAuth.savePeapConfig(this,
										wifiReceiver.getBestAP(), name, pass);
								EapPeapAuth.getConfigInfo();
								main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
										+ dialog_tm + " s");
								peapHandler.postDelayed(peapRunnable, 1000); // 设置循环时间
							}
						} else {
							main_sim_text.setText(WifiTextUtil.wifi_main_consuming + "\n"
									+ dialog_tm + " s");
							simHandler.postDelayed(simRunnable, 1000); // 设置循环时间
						}
					}
				}

			} else {
				// No best AP was found. The button is re-enabled, since case 0 of scanHandler may
				// have disabled it, and scanning stops.
				wifi_sim_bt.setClickable(true);
				context.unregisterReceiver(wifiReceiver);
				Log.d(TAG, WifiTextUtil.wifi_main_ont_find);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 判断wifi是否链接了cmcc或者cmcc-auto
	 * @param context 上下文
	 * @return 如果链接了返回true，没有链接返回false
	 */
	private boolean isWifiConnected(Context context) {
		// Returns true only when the Wi-Fi network is connected and its SSID passes isCMCC or
		// isCMCCAUTO. A connection to any other SSID shows a toast as a side effect and returns
		// false.
		boolean isConnect = false;
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取Wifi网络信息
		NetworkInfo wifiNetworkInfo = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// 获取Wifi管理对象
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		
		// 获取wifi连接的信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// 判断当前wifinetwork是否处于连接状态
		if (wifiNetworkInfo.isConnected()) {
			Log.d(TAG, "connect ssid = " + wifiInfo.getSSID());
			// 如果连接接入点的名字为CMCC或CMCC-AUTO，则代表连接成功
			if (WifiUitl.isCMCC(wifiInfo.getSSID())
					|| WifiUitl.isCMCCAUTO(wifiInfo.getSSID())) {
				isConnect = true;
			} else {
				Toast.makeText(context, WifiTextUtil.wifi_main_content_others, Toast.LENGTH_SHORT)
						.show();
			}
		}
		return isConnect;
	}

	
	/**
	 * 处理返回结果
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		// Only the result code is examined, not requestCode. The single handled value switches the
		// status text to the password prompt and sets isClick.
		switch (resultCode) {
		case 9528:
			System.out.println("zhixingdaoci");
			main_sim_text.setText(WifiTextUtil.wifi_main_get_password);
			isClick = true;
			break;
		}

	}

	/**
	 * 记录本次连接信息到数据库
	 */
	private void setDataBack() {
		// 获取手机的一些信息
		CommUitl commUitl = CommUitl.getPhoneInfosUtils(MainActivity.this);
		// 短信重置时间与短信接收时间之差（秒）
		int reset = (int) ((SetUtil.sms_reset_time - SetUtil.sms_accept_time) / 1000);
		// 从shareference中获取用户名，如果获取不到，默认为""
		name = PreferenceUtil.getStringPreference(context, "username", "");

		wifiCmccAutoBean.combo = "" + CommUitl.combo;
		wifiCmccAutoBean.modeType = "";
		wifiCmccAutoBean.host_mac = localMacAddress;
		wifiCmccAutoBean.phoneMode = GetMac.getPhoneModel();
		// name was just re-read from preferences, so the stored username is recorded rather than a
		// value typed in the dialog but not remembered.
		wifiCmccAutoBean.phoneNumber = name;
		wifiCmccAutoBean.version_os = GetMac.getRelease();
		wifiCmccAutoBean.phone_imsi = commUitl.IMSI;
		wifiCmccAutoBean.phone_imei = commUitl.IMEI;
		wifiCmccAutoBean.phone_ip = commUitl.IP;
		wifiCmccAutoBean.phone_baseband = commUitl.BASEBAND;
		wifiCmccAutoBean.phone_facver = commUitl.FAC_VER;
		wifiCmccAutoBean.phone_kernel = commUitl.KERNEL;
		wifiCmccAutoBean.phone_manufacture = commUitl.MANUFACTURE;
		wifiCmccAutoBean.phone_typecode = commUitl.TYPECODE;
		wifiCmccAutoBean.conn_time = "";
		wifiCmccAutoBean.versionName = PackageInfoUtil.getVersionName(context);
		// reset is (sms_reset_time - sms_accept_time) / 1000 in whole seconds, and its absolute
		// value is stored. For example, reset at 5000 ms and accept at 12500 ms gives -7500 / 1000
		// = -7, stored as 7.
		wifiCmccAutoBean.reset_time = Math.abs(reset);
		wifiCmccAutoBean.conn_flag = 0;
		wifiCmccAutoBean.oper_time = System.currentTimeMillis();
		// 记录本次连接情况
		WifiContentDb wifiDbManager = WifiContentDb.getInstance(context);
		// One row is inserted per call, so each timeout of either poll adds a record with
		// conn_flag 0.
		wifiDbManager.insertToWifi(wifiCmccAutoBean);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers tolerate receivers that are already unregistered, so this order runs to the
		// end before Wi-Fi is switched off through closeWifi.
		unRegisterSMSReceiver();
		unRegisterWifiReceiver();
		wifiUitl.closeWifi();
	}
	
	/**
	 * 返回事件监听
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish the activity directly. Leaving goes
		// through the exit dialog.
		DialogUtil.getInstance().showExitDialog(context);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds and shows its own AlertDialog. The base implementation returns null, so
		// the framework caches nothing and every showDialog(id) call rebuilds the dialog. This
		// also refreshes the field references below.
		AlertDialog.Builder ab = null;
		switch (id) {
		// 设置登录对话框
		case LOGIN_DIALOG:
			Log.d(TAG, "LOGIN_DIALOG-------");
			ab = new AlertDialog.Builder(context);
			// 得到XML布局控件
			View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_login_dialog, null);
			ab.setView(v);

			// 获取自定义XML中控件
			et_username = (EditText) v.findViewById(R.id.et_name);
			// The fields are shared with the button and checkbox listeners. Each new login dialog
			// overwrites them with its own views.
			et_password = (EditText) v.findViewById(R.id.et_password);
			// 获取记住名字的状态，并显示
			boolean rememberNameState = PreferenceUtil.getBooleanPreference(
					context, "remember_name", false);
			// Prefill happens only when the matching remember flag is set, even if a value is
			// stored.
			if (rememberNameState) {
				et_username.setText(PreferenceUtil.getStringPreference(context,
						"username", ""));
			}
			// 获取记住密码的状态，并显示
			boolean rememberPasswordState = PreferenceUtil
					.getBooleanPreference(context, "remember_password", false);
			if (rememberPasswordState) {
				et_password.setText(PreferenceUtil.getStringPreference(context,
						"password", ""));
			}
			// 获取忘记密码的按钮
			Button forgetPassword = (Button) v
					.findViewById(R.id.forget_password);
			// 设置按钮监听，弹出找回密码对话框
			forgetPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(FIND_PASSWORD_DIALOG);
				}
			});
			// 获取自定义记住名字按钮
			rememberName = (CheckBox) v.findViewById(R.id.remember_name);
			// 记住密码按钮
			rememberPassword = (CheckBox) v.findViewById(R.id.remember_password);
			// 处理单击事件
			rememberNameOrPassword();
			// 设置标题
			ab.setTitle("移动wifi一点通");
			// 设置登录按钮，其监听事件为匿名内部类
			ab.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				// 点击时事件处理
				public void onClick(DialogInterface dialog, int which) {
					// 获取用户输入的账号和密码
					username = et_username.getText().toString();
					password = et_password.getText().toString();
					Log.d(TAG, "username = " + username);
					//判断用户输入的账号、密码是否合法
					if (!TextUtils.isEmpty(username)
							&& !TextUtils.isEmpty(password)) {
						
						// 验证用户名是不是符合10086的规则
						if (!checkUsername(username)) {
							// checkUsername has already shown the reason. setClosable(false) keeps
							// the dialog open so the entry can be corrected.
							Log.d(TAG, "username do not match");
							// 设置不能关闭对话框
							setClosable(dialog, false);
						} else {
							// 弹出对话框后用户输入了账号和密码,然后连接wifi
							// 如果带鉴权的WiFi是连接的，删除
							SimEapAuth.removeAutoConfig(context);
							// Uses the best AP from the most recent scan. The typed username and
							// password go straight into the PEAP configuration without being
							// stored.
							EapPeapAuth.savePeapConfig(MainActivity.this, wifiReceiver.getBestAP(), 
									username, password);
							EapPeapAuth.getConfigInfo();
							main_sim_text.setText("正在连接移动wifi，耗时：\n" + dialog_tm + " s");
							peapHandler.postDelayed(peapRunnable, 1000); // 设置循环时间
							// 设置可关闭对话框
							setClosable(dialog, true);
							// 关闭对话框
							dialog.dismiss();
						}
					} else {
						// An empty field also keeps the dialog open through setClosable(false).
						Toast.makeText(context, "请输入正确地手机号和WLAN密码",
								Toast.LENGTH_SHORT).show();
						// 设置不能关闭对话框
						setClosable(dialog, false);
					}

				}

			});
			// 消除按钮，点击时让其消除
			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The flag may have been cleared by an earlier rejected login, so it is
					// restored first; otherwise dismiss would not close the dialog.
					setClosable(dialog, true);
					dialog.dismiss();
					// 连接停止
					main_sim_text.setText("");
					// Cancelling stops whichever poll is pending and clears the status text.
					peapHandler.removeCallbacks(peapRunnable);
					simHandler.removeCallbacks(simRunnable);

				}
			});
			ab.show();
			break;
			// 找回密码的的对话框
		case FIND_PASSWORD_DIALOG:
			Log.d(TAG, "FIND_PASSWORD_DIALOG-------");
			ab = new AlertDialog.Builder(context);
			// 设置标题内容
			ab.setTitle("移动wifi一点通");
			// 设置提示信息
			ab.setMessage("点击确定后将自动发送免费短信CZWLANMM至10086重置中国移动WLAN账号密码");
			// 设置肯定按钮，发送短信
			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 发送短信
					SmsManager smsManager = SmsManager.getDefault();
					// Sends a fixed text to a fixed number with no sent or delivery intents, so
					// the outcome is never reported back here.
					smsManager.sendTextMessage("10086", null, "czwlanmm", null,
							null);
				}
			});
			// 设置取消按钮,点击不做任何处理
			ab.setNegativeButton("取消", null);
			ab.show();
			break;
		
		case SHOW_MESSAGE_DIALOG:
			Log.d(TAG, "SHOW_MESSAGE_DIALOG-------");
			ab = new AlertDialog.Builder(context);
			// 设置标题内容
			ab.setTitle("移动wifi一点通");
			// 设置提示信息
			ab.setMessage("");
			// 设置取消按钮
			ab.setNegativeButton("知道了", null);
			ab.show();
			break;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 处理记住账号、密码复选框的事件
	 */
	private void rememberNameOrPassword() {
		// Sets the initial checkbox state before attaching the listeners, so these programmatic
		// setChecked calls never write preferences. The password box is clickable only while the
		// name is remembered. This must run after rememberName and rememberPassword are assigned.
		boolean rememberNameState = PreferenceUtil.getBooleanPreference(
				context, "remember_name", false);
		if (rememberNameState) {
			rememberName.setChecked(true);
			rememberPassword.setClickable(true);
			boolean rememberPasswordState = PreferenceUtil
					.getBooleanPreference(context, "remember_password", false);
			rememberPassword.setChecked(rememberPasswordState);
		} else {
			rememberName.setChecked(false);
			rememberPassword.setClickable(false);
			rememberPassword.setChecked(false);
		}
		rememberName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the name box with an empty field shows a toast and saves nothing,
				// although the box stays checked. Unchecking keeps the stored username but clears
				// the flag.
				if (TextUtils.isEmpty(et_username.getText()) && isChecked) {
					Toast.makeText(context, "请先输入账号", Toast.LENGTH_SHORT)
							.show();
				} else {
					PreferenceUtil.setBooleanPreference(context,
							"remember_name", isChecked);
					if (isChecked) {
						rememberPassword.setClickable(true);
						PreferenceUtil.setStringPreference(context, "username", et_username.getText().toString());
					} else {
						rememberPassword.setClickable(false);
						// This setChecked(false) fires the password listener with false, which
						// stores remember_password as false as well.
						rememberPassword.setChecked(false);
					}
				}
			}
		});

		rememberPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (TextUtils.isEmpty(et_password.getText())
								&& isChecked) {
							Toast.makeText(context, "请先输入密码",
									Toast.LENGTH_SHORT).show();
						} else {
							// The password is written only when the box is checked. Unchecking
							// keeps the stored value but clears the flag, so the dialog stops
							// prefilling it.
							if (isChecked) {
								PreferenceUtil.setStringPreference(context,
										"password", et_password.getText()
												.toString());
							}
							PreferenceUtil.setBooleanPreference(context,
									"remember_password", isChecked);
						}
					}
				});
	}

	/**
	 * 验证手机号
	 * 
	 * @param username
	 *            手机号
	 * @return boolean
	 */
	private boolean checkUsername(final String username) {
		boolean correct = false;
		String[] m4gnums = new String[] { "134", "135", "136", "137", "138",
				"139", "147", "150", "151", "152", "157", "158", "159", "187",
				"188", "182" };
		// Only exactly 11 characters with one of the listed three-character prefixes pass. For
		// example, 13812345678 matches 138. Twelve characters enter the loop but fail the length
		// test and get the format toast; ten characters get the length toast.
		if (username.length() >= 11) {
			for (String se : m4gnums) {
				correct = username.length() == 11 && username.startsWith(se);
				if (correct) {
					break;
				}
			}

			if (!correct) {
				Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}
		} else {
			correct = false;
			Toast.makeText(context, "手机号码长度不足11位", Toast.LENGTH_SHORT).show();
		}
		return correct;
	}

	/**
	 * 设置对话框不能关闭
	 * 
	 * @param dialog
	 *            - 对话框
	 * @param closeable
	 *            是否可以关闭
	 */
	private void setClosable(DialogInterface dialog, boolean closeable) {
		try {
			// Writes closeable into a field named mShowing declared by the dialog's superclass.
			// The login handlers write false on invalid input and true before dismiss. If the
			// field is missing or inaccessible, the exception is printed and the dialog behaves as
			// usual.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, closeable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚动布局适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		/**
		 * The array length sets getCount. It is never copied or changed afterwards.
		 */
		public MyAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the view that instantiateItem added, so the pager holds only its live pages.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching to the parent, then added manually below. That view is
			// also the returned key object.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The spinner is shown while the load runs and hidden on completion or failure. A
			// failure additionally shows a toast naming the failure type.
			imageLoader.displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(MainActivity.this, message,
									Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so equality with that view identifies
			// the page.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so page state is not restored across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Remembers the previously focused dot, so each selection changes only two dots. It starts
		 * at 0 to match the initial page.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// 更新图标
			currentItem = position;
			// dots must hold at least as many entries as there are pages, or get throws for the
			// higher positions.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;

		}
	}

	/**
	 * 换行切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the executor thread and synchronizes on mViewPager. It only computes the
			// next index and never touches the view itself.
			synchronized (mViewPager) {
				System.out.println("currentItem: "+currentItem);
				// 按图片数量循环切换
				currentItem = (currentItem + 1) % (getImageList().size());
				// Worked example: from index 2, (2 + 1) % 3 = 0, so the banner wraps to the first
				// page. handler_img then applies the index on the main thread.
				handler_img.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
}
