/*
 * Writes one message to a log file from the command line. The arguments give the log file path,
 * the logging properties path and the message, in that order. Arguments are copied into a
 * three-slot array, and any empty one stops the run with the error reported through TRLogComUty.
 * Otherwise a logger is built, written once and closed.
 */
package lanvivan.trlog.utility.main;

import lanvivan.trlog.utility.com.TRLogComUty;
import lanvivan.trlog.utility.logging.MultiUnitTrOperationLogger;

/**
 * TRログ出力クラス
 * 
 * 引数で指定されたログファイルにログ出力を行う。
 */
public class TRLogInnerMain {

	/* 変数・定数定義 */
	private static final int PROP_FILE =
			0;									/* ログファイルパス */
	private static final int PROP_CONF =
			1;									/* ログファイル出力設定プロパティ */
	private static final int PROP_LOG =
			2;									/* ログ出力文字列 */
	private static final int PROP_SIZE = 
			3;									/* Java引数のサイズ */

	public static void main(String[] args) {

		String[] paramArr = new String[PROP_SIZE];

		try {
			// Arguments past the third are ignored; with fewer, the later slots stay null.
			for (int i = 0; i < args.length && i < paramArr.length; i++) {
				paramArr[i] = args[i];
				// パラメータ情報なしの場合エラー
				if (paramArr[i].length() <= 0) {
					throw new Exception("Java args parameter error.");
				}
			}
		} catch (Throwable e) {
			TRLogComUty.outException(e);
			return;
		}
		
		// ログ出力処理
		try {
			// ロガー生成
			MultiUnitTrOperationLogger logger = MultiUnitTrOperationLogger.getLogger(
					paramArr[PROP_FILE], paramArr[PROP_CONF]);

			// ログ出力
			logger.putLog(paramArr[PROP_LOG]);

			// ログ出力停止
			logger.close();
		} catch (Throwable e) {
			// 例外出力
			TRLogComUty.outException(e);
			return;
		}
	}
	
}
