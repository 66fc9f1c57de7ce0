/*
 * Hosts the cocos2d-x GL view and connects static game-side entry points to SMS billing, sound,
 * analytics and dialogs. onCreate builds the view and Cocos2dxHandler via init, then configures
 * SMSPurchase and starts its initialization with one shared IAPListener. IAPListener.onInitFinish
 * stores the code in initcode, and BuyProduct checks that code before ordering. A successful
 * billing callback writes "1" under "requestcode" in the "requestresultcode" preferences.
 * BuyProductResult reads that value once and resets it to "0". Static fields such as self,
 * context, mHandler and game_sound let the static methods reach the live activity, so they depend
 * on onCreate having run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener
{
  private Cocos2dxGLSurfaceView mGLSurefaceView;
  public static Cocos2dxHandler mHandler;
  public static Cocos2dxActivity self;
  public static Cocos2dxDialog _dialoghander;
  public static Cocos2dxSound game_sound;
  private static boolean isClickBuy = true;
  /**
   * These what codes are the ones the static handler below turns into toasts.
   */
  private static final int message_success = 1001;
  private static final int message_failed = 1002;
  /**
   * Flags and counters for score sources are reset in onCreate and by the matching setScore_*
   * methods. Only the YJF pair is set, in updateScoreSuccess.
   */
  public static boolean getScore_YJF = false;
  public static boolean getScore_YouMi = false;
  public static boolean getScore_WP = false;
  public static boolean getScore_DJ = false;
  public static int score_YJF = 0;
  public static int score_YouMi = 0;
  public static int score_WP = 0;
  public static int score_DJ = 0;
  public static int count_JFQ = 3;
  public static int requestcode = 0;
  static Context context;
  public static int productid = 0;

  static IAPListener iaplister;
  /**
   * The product index chosen by BuyProduct. If an eventid matches no entry, the index keeps its
   * previous value, so the first such call orders paycode[0].
   */
  public static int witchproduct = 0;
  /**
   * Starts at 1001 so BuyProduct refuses to order until onInitFinish reports 1000.
   */
  public static int initcode = 1001;

  /**
   * Indexed in parallel with paycode and paydesc. BuyProduct maps a product id to its position
   * here, and that position selects the pay code.
   */
  public static String[] coinProducts = { "com.appsking.leitingzhanji.10000coins", "com.appsking.leitingzhanji.30000coins", "com.appsking.leitingzhanji.80000coins", "com.appsking.leitingzhanji.150000coins", "com.appsking.leitingzhanji.shenjiezhiyi", "com.appsking.leitingzhanji.zhanchangzhilang" };
  static SMSPurchase smsPurchase;
  //10000个金币
  //25000个金币
  //60000个金币
  //150000个金币
  //购买圣洁之翼
  //购买战场之狼
  public static String[] paydesc={ "10000个金币","25000个金币","60000个金币","150000个金币","购买圣洁之翼","购买战场之狼"};
  public static String[] clickbuytongji={ "buyfive360","buyten360","buytwenty360","buythirty360","buysjzy360","buyzczl360"};
  public static String[] clickbuysuccess={ "buyfive360suc","buyten360suc","buytwenty360suc","buythirty360suc","buysjzy360suc","buyzczl360suc"};
  public static String appkey = "APP_KEY_PLACEHOLDER";
  public static String appid = "APP_ID_PLACEHOLDER";
  
  /**
   * IAPListener matches a returned Paycode against these entries by suffix.
   */
  public static String[] paycode=  { "PAYCODE_PLACEHOLDER_01", "PAYCODE_PLACEHOLDER_02", "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_04", "PAYCODE_PLACEHOLDER_05", "PAYCODE_PLACEHOLDER_06"};
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // self and context are assigned before init, Cocos2dxHelper and SMS setup, because those use
    // this activity. setAppInfo must precede smsInit so SdkConfig holds the app id and key when
    // initialization starts. smsInit is given context, which is this Activity, so the Activity
    // check in smsInit passes.
    super.onCreate(savedInstanceState);
    Cocos2dxClickHelper.init(this);
    self = this;
    context=this;
    _dialoghander = new Cocos2dxDialog(this);
    Cocos2dxActivity.getScore_YJF = false;
    Cocos2dxActivity.getScore_YouMi = false;
    Cocos2dxActivity.getScore_WP = false;
    Cocos2dxActivity.getScore_DJ = false;
    score_YJF = 0;
  	score_YouMi = 0;
  	score_WP = 0;
  	score_DJ = 0;
    init();
    Cocos2dxHelper.init(this, this);
    game_sound=new Cocos2dxSound(this);
  	MobclickAgent.setDebugMode( true );
  	MobclickAgent.onError(this);
    MobclickAgent.updateOnlineConfig( this );
    smsPurchase = SMSPurchase.getInstance();
    smsPurchase.setAppInfo(appid, appkey);//初始化
    iaplister = new IAPListener();
    smsPurchase.smsInit(context, iaplister);
	// The update check runs only when the online config value "NewVerPush" parses to 1.
	if(um_on_off("NewVerPush")==1)
	{
	  	UmengUpdateAgent.update(this);
	}
  };
  /**
   * Reads an online config parameter as an integer. An empty value gives 0, and a non-numeric
   * value throws NumberFormatException from parseInt.
   */
  public static int um_on_off(String eventid){
  	String key=MobclickAgent.getConfigParams(self, eventid);
  	int requestresult=0;
  	if(!key.equals("")){
  		requestresult=Integer.parseInt(key);
  	}
  	return requestresult;
  }
  /**
   * Consumes the stored purchase result. For example, after IAPListener writes "1", the first call
   * returns 1 and resets the value to "0", so the next call returns 0.
   */
  public static int BuyProductResult(String eventid){
	int requestresult=1;
  	SharedPreferences sharedPreferences=  self.getSharedPreferences("requestresultcode", 0);
  	String valstring = sharedPreferences.getString("requestcode", "0");
  	if(valstring!=null&&!valstring.equals(""))
  	{
  		SharedPreferences.Editor localEditor=sharedPreferences.edit();
  	      localEditor.putString("requestcode", "0");
  	      localEditor.commit();
  		Log.e("BuyProductResult", "BuyProductResult is"+valstring);
  		requestresult=Integer.parseInt(valstring);
  	}
  	return requestresult;
  }
  /**
   * Returns 1 on every path, so the caller learns the outcome only through BuyProductResult.
   * Exceptions from smsOrder are printed, not propagated.
   */
  public static int BuyProduct(String eventid){
  	try{
	  	for(int i=0;i<coinProducts.length;++i)
	  	{
	  		if(eventid.equals(coinProducts[i]))
	  			witchproduct=i;
	  	}
	  	if(initcode!=1000){
	      	// Dialog message code 4 tells the user that initialization failed and buying is
	      	// unavailable.
	      	Message msg = new Message();
	          msg.what = 4;
	          msg.obj = new Cocos2dxHandler.DialogMessage("sorry", "尊敬的用户，初始化失败，暂时无法购买！");          
	          mHandler.sendMessage(msg);
	          return 1;
	  	}
	    // userData "test" is four characters, which is within the 16-character limit that order
	    // enforces.
	    smsPurchase.smsOrder(Cocos2dxActivity.context, paycode[witchproduct], iaplister, "test");
  	}catch(Exception e){
  		e.printStackTrace();
  	}
	  return 1;
  }
  protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

  public static void scoreWall(int mID) {
  }
  public static void refrushWall() {
  }
  public static void useScoreDJ(int currency) {
  }

  public static boolean getScore_YJF(){
  	return getScore_YJF;
  }
  public static boolean getScore_YouMi(){
  	return getScore_YouMi;
  }
  public static boolean getScore_WP(){
  	return getScore_WP;
  }
  public static boolean getScore_DJ(){
  	return getScore_DJ;
  }
  public static void setScore_YJF(){
  	getScore_YJF=false;
  	score_YJF = 0;	
  }
  public static void setScore_YouMi(){
  	getScore_YouMi=false;
  	score_YouMi = 0;
  }
  public static void setScore_WP(){
  	getScore_WP=false;
  	score_WP = 0;
  }
  public static void setScore_DJ(){
  	getScore_DJ=false;
  	score_DJ=0;
  }
  public static int score_YJF(){
  	return score_YJF;
  }
  public static int score_YouMi(){
  	return score_YouMi;
  }
  public static int score_WP(){
  	return score_WP;
  }
  public static int score_DJ(){
  	return score_DJ;
  }

  /**
   * Only positive scores are handled. Whatever type is passed, the amount is recorded in the YJF
   * fields, and a toast is posted through the static handler.
   */
  public void updateScoreSuccess(int type, int currentScore, int changeScore, String unit){
  	if(currentScore>0){
  		Message msg = new Message();
  		msg.what = message_success;
  		msg.arg1 = type;
  		msg.obj = "获得:"+currentScore+"个金币！";
  		handler.sendMessage(msg);
  		score_YJF = currentScore;
  		getScore_YJF = true;
  	}
  }
  public void updateScoreFailed(int type, int code, String error){
  }

  /**
   * Paths are relative to the assets and must match the names later passed to playEffect, with
   * "sound/" included.
   */
  public static void preloadEffect(){
	  game_sound.preloadEffect("sound/get_coin.mp3");
	  game_sound.preloadEffect("sound/mon_die.mp3");
	  game_sound.preloadEffect("sound/alert_big.wav");
	  game_sound.preloadEffect("sound/meteor.wav");
	  game_sound.preloadEffect("sound/use_skill_up.mp3");
	  game_sound.preloadEffect("sound/use_skill_down.mp3");
	  game_sound.preloadEffect("sound/can_dead.wav");
	  game_sound.preloadEffect("sound/box_dead.wav");
	  game_sound.preloadEffect("sound/enemy_bomb.wav");
	  game_sound.preloadEffect("sound/cc_sound0.mp3");
	  game_sound.preloadEffect("sound/cc_ready.mp3");
	  game_sound.preloadEffect("sound/pet_bullet_flash.wav");
	  game_sound.preloadEffect("sound/pet_bullet_fire.wav");
	  game_sound.preloadEffect("sound/click.mp3");
	  game_sound.preloadEffect("sound/firework.mp3");
	  game_sound.preloadEffect("sound/buy_item.mp3");
	  game_sound.preloadEffect("sound/card.mp3");
	  game_sound.preloadEffect("sound/dragon.mp3");
	  game_sound.preloadEffect("sound/gift.mp3");
	  
  }
  /**
   * title must include the file extension; for example, "click.mp3" plays "sound/click.mp3".
   */
  public static void playEffect(String title){
	  game_sound.playEffect("sound/"+title,false);
  }
  /**
   * The exit prompt goes through mHandler as message code 3, not through the platform dialog code
   * used by showDialog.
   */
  public static void keyExitEx() {
		self.showDialog3("退出", "是否退出？");
	}
	public void onKeyExit() {
		try {
			finish();
  		} catch (Exception e) {  
  			
  	} finally {
  		
			// System.exit(0) runs in finally, so the process ends even if finish throws.
			System.exit(0);
		}
	}

  protected void onDestroy() {  
 	 super.onDestroy();  
	}
  @Override
  protected void onResume()
  {
	  // super.onResume runs first, then analytics, the helper, and the GL view. mGLSurefaceView is
	  // non-null here because init created it during onCreate.
	  super.onResume();
	  MobclickAgent.onResume(this);
	  Log.d("activity", "onResume");
	  Cocos2dxHelper.onResume();
	  this.mGLSurefaceView.onResume();
  }

  @Override
  protected void onPause()
  {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  Log.d("activity", "onPause");
	  Cocos2dxHelper.onPause();
	  this.mGLSurefaceView.onPause();
  }

	public void showDialog3(String pTitle, String pMessage){
		Message msg = new Message();
		msg.what = 3;
		msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
		mHandler.sendMessage(msg);
	}
  /**
   * Queues the dialog on mHandler so it is shown on the thread that owns that handler, not on the
   * calling thread.
   */
  @Override
  public void showDialog(String pTitle, String pMessage) {
	  Message msg = new Message();
      msg.what = Cocos2dxHandler.HANDLER_SHOW_DIALOG;
      msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
      
      mHandler.sendMessage(msg);
  }

  @Override
  public void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
      Message msg = new Message();
      msg.what = Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG;
      msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pMessage, pInputMode, pInputFlag, pReturnType, pMaxLength);
      
      mHandler.sendMessage(msg);
  }

  @Override
  public void runOnGLThread(Runnable pRunnable) {
      this.mGLSurefaceView.queueEvent(pRunnable);
  }

  /**
   * Children of a FrameLayout are drawn in the order added, so the edit text is added first and
   * the GL view covers it. The renderer and the edit text are attached to the GL view before
   * setContentView makes the layout visible.
   */
  public void init() {

      //初始化Handler
      mHandler = new Cocos2dxHandler(this);
      
      // FrameLayout
      ViewGroup.LayoutParams framelayout_params =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                     ViewGroup.LayoutParams.FILL_PARENT);
      FrameLayout framelayout = new FrameLayout(this);
      framelayout.setLayoutParams(framelayout_params);
      
      // Cocos2dxEditText layout
      ViewGroup.LayoutParams edittext_layout_params =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT);
      Cocos2dxEditText edittext = new Cocos2dxEditText(this);
      edittext.setLayoutParams(edittext_layout_params);
      
      // ...add to FrameLayout
      framelayout.addView(edittext);
      
      // Cocos2dxGLSurfaceView
      this.mGLSurefaceView = this.onCreateGLSurfaceView();
      
      // ...add to FrameLayout
      framelayout.addView(this.mGLSurefaceView);

      // Set framelayout as the content view
      this.mGLSurefaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
      this.mGLSurefaceView.setCocos2dxEditText(edittext);
      setContentView(framelayout);
      
      
  }

  /**
   * Subclasses can override this factory to supply their own GL surface view. init uses whatever
   * it returns.
   */
  public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
      return new Cocos2dxGLSurfaceView(this);
  }
  /**
   * This static Handler has no explicit Looper, so it binds to the Looper of the thread that first
   * initializes this class. message_failed toasts arg1 and obj joined with a dash.
   */
  public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case message_success:
				
				Toast.makeText(Cocos2dxActivity.self, msg.obj+"", Toast.LENGTH_LONG).show();
				break;
			case message_failed:
				Toast.makeText(Cocos2dxActivity.self, msg.arg1+"-"+msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
  public static class IAPListener implements
	OnSMSPurchaseListener
{
  /**
   * Codes 1001 and 1214 count as success. The Paycode and TradeID values are appended to the
   * logged summary only when they are non-blank. For example, a Paycode ending with paycode[2]
   * writes "1" to the stored result and toasts paydesc[2]; the loop stops at the first match. Any
   * other code is logged with the reason text from SMSPurchase.getReason.
   */
  public void onBillingFinish(int paramInt, HashMap arg2)
  {
	Log.e("IAPListener onBillingFinish",paramInt+""+arg2);
    String str = "订购结果：订购成功";
    if ((paramInt == 1001) || (paramInt == 1214)) {
      if (arg2 != null) {
        String paycodes = (String) arg2.get("Paycode");
        if ((paycodes != null) && (paycodes.trim().length() != 0))
          str = str + "," + "Paycode:" + paycodes;
        String tradeID = (String) arg2.get("TradeID");
        if ((tradeID != null) && (tradeID.trim().length() != 0))
          str = str + "," + "tradeid:" + tradeID;
        for(int i=0;i<Cocos2dxActivity.paycode.length;++i){
        	if(paycodes!=null&&paycodes.endsWith(Cocos2dxActivity.paycode[i])){
        		SharedPreferences sharedPreferences=context.getSharedPreferences("requestresultcode", 0);
        		SharedPreferences.Editor localEditor=sharedPreferences.edit();
        		localEditor.putString("requestcode", "1");
        		localEditor.commit();
        		Toast.makeText(context, "恭喜你成功购买"+paydesc[i]+"！", 1).show();
        		break;
        	}
        }
    	  
      }
    }
    else
    {
    	str = "订购结果：" + SMSPurchase.getReason(paramInt);
    }
    Log.e("IAPListener onBillingFinish result",str);
  }

  /**
   * Stores the code in initcode. Only 1000 unlocks BuyProduct, and any other value keeps purchases
   * blocked.
   */
  public void onInitFinish(int arg0) {
	  Log.e("IAPListener onInitFinish",arg0+"");  
	  initcode = arg0;
	  if(arg0==1000){
	  	Toast.makeText(context, "尊敬的用户，支付初始化成功！", 1).show();
	  }else{
	  	Toast.makeText(context, "尊敬的用户，支付初始化失败！", 1).show();
	  }
  }
}
  /**
   * Defers the host check to the platform default HttpsURLConnection verifier.
   */
  public static class MyHostnameVerifier implements
	HostnameVerifier
{
  public boolean verify(String hostname, SSLSession session)
  {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
/**
 * Both check methods build a platform trust manager on each call and pass the chain to it.
 */
public static class MyTrustManager
						implements X509TrustManager
{
public void checkClientTrusted(
  X509Certificate[] chain, String authType)
  throws CertificateException
{
  defaultTrustManager().checkClientTrusted(chain, authType);
}

public void checkServerTrusted(
  X509Certificate[] chain, String authType)
  throws CertificateException
{
  defaultTrustManager().checkServerTrusted(chain, authType);
}

public X509Certificate[] getAcceptedIssuers()
{
  return null;
}

// Platform trust manager backed by the system's trusted CA certificates
private static X509TrustManager defaultTrustManager()
  throws CertificateException
{
  try {
    // Initializing with a null KeyStore makes the factory use the system's default trusted CA
    // store. The first X509TrustManager it returns is used.
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager)
        return (X509TrustManager) manager;
    }
  } catch (GeneralSecurityException e) {
    // Setup failures are wrapped in CertificateException, so the check methods report them the
    // same way as a rejected certificate.
    throw new CertificateException(e);
  }
  throw new CertificateException("No default X509TrustManager available");
}
}
}
