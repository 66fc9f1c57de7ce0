package mm.sms.purchasesdk;

/** The codes the library gives, each with a short description and a reason. */
public class PurchaseCode
{
  public static final int INIT_OK = 1000;
  public static final int ORDER_OK = 1001;
  public static final int APPINFO_ERR = 1101;
  public static final int NOSIM_ERR = 1102;
  public static final int SMS_ARGS_ERR = 1104;
  public static final int SMS_SEND_ERR = 1201;
  public static final int AUTH_OK = 1214;

  private static final int[] CODES = { INIT_OK, ORDER_OK, APPINFO_ERR, NOSIM_ERR, SMS_ARGS_ERR, SMS_SEND_ERR, AUTH_OK };
  // One row a code, in the order of CODES, then the row for an unknown code.
  private static final String[][] TEXTS = {
    { "初始化成功", "短信计费已就绪" },
    { "订购成功", "计费短信已发出" },
    { "应用信息未设置", "请先调用setAppInfo设置应用信息" },
    { "无SIM卡", "SIM卡未就绪，无法发送计费短信" },
    { "短信参数未初始化", "本应用的短信计费参数尚未保存" },
    { "短信发送失败", "计费短信未能发出" },
    { "已订购", "该商品已经订购" },
    { "未知代码", "未知原因" } };

  private static String[] texts(int code) {
    int i = 0;
    while (i < CODES.length && CODES[i] != code) {
      i++;
    }
    return TEXTS[i];
  }

  public static String getDescription(int code) {
    return texts(code)[0];
  }

  public static String getReason(int code) {
    return texts(code)[1];
  }
}
