/*
 * Command-line entry that writes one troubleshooting log entry and, when exactly five arguments
 * are given, a status file. The first argument picks the level. The next three give the
 * application name, code and message passed to TroubleshootLogUty, and the fifth is a module id
 * used only for the status file.
 */
package lanvivan.trlog.utility.main;

import lanvivan.trlog.utility.TroubleshootLogUty;
import lanvivan.trlog.utility.com.StatusFileUty;
import lanvivan.trlog.utility.com.TRLogComUty;
import lanvivan.trlog.utility.com.TRLogConst;

/**
 * TR ログロガー
 * トラブルシュートログ、ステータス報告ファイルを出力
 *
 */
public class TRLogMain {

	private static final int LOG_LEVEL = 0;
	private static final int APP_NAME = 1;
	private static final int TR_CODE = 2;
	private static final int LOG_MSG = 3;
	private static final int MODULE_ID = 4;
	private static final int ARG_ELEMENTS = 5;

	public static void main(String []args) {

		int logLevel;
		// A non-numeric or absent level, such as "x", is logged at the illegal level instead of
		// stopping.
		try {
			// logLevel読み込み エラー発生時はillegalログで吐き出す
			logLevel = Integer.parseInt(args[LOG_LEVEL]);
		} catch (Exception e) {
			// An unreadable or absent level falls back to the illegal log.
			logLevel = TRLogConst.LOG_LEVEL_ILLEGAL;
		}
		// 引数情報配列作成
		String[] paramArr = new String[ARG_ELEMENTS];

		try {
			// すべてのパラメータ情報を取得
			for (int i = 0; i < args.length && i < paramArr.length; i++) {
				paramArr[i] = args[i];
			}
		} catch (Throwable e) {
			TRLogComUty.outException(e);
			return;
		}

		/** Log出力処理 */
		switch (logLevel) {
	    case TRLogConst.LOG_LEVEL_ERROR:
	        TroubleshootLogUty.error(paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG]);
	        break;
	    case TRLogConst.LOG_LEVEL_WARN:
	    	TroubleshootLogUty.warn(paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG]);
	        break;
	    case TRLogConst.LOG_LEVEL_INFO:
	    	TroubleshootLogUty.info(paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG]);
	        break;
	    case TRLogConst.LOG_LEVEL_ILLEGAL:
	    	TroubleshootLogUty.illegal(paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG]);
	        break;
	    // Any other number, such as 9, is logged as info.
	    default:
	    	TroubleshootLogUty.info(paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG]);
	        break;
		}

		// ステータスファイルを出力する
		if (args.length == ARG_ELEMENTS) {
			StatusFileUty.outStatusFile(
					paramArr[APP_NAME], paramArr[TR_CODE], paramArr[LOG_MSG], paramArr[MODULE_ID]);
		}
	}
}
