package lanvivan.trlog.utility.logging;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import lanvivan.trlog.utility.com.TRLogConst;
import lanvivan.trlog.utility.com.TRLogFormatter;

/**
 * TRLogger
 * system operation logger
 * 
 */
public class MultiUnitTrOperationLogger {

	/* 変数・定数定義 */
	private String logFilePath = "";
	private String propFilePath = "";
	public final String LOGGER_NAME = "TRLogger";		// operation LoggerName

	// プロパティファイル読込用
	private final String LIMIT_KEY	= "limit";
	private final String COUNT_KEY	= "count";

	// プロパティファイル読込設定値
	private int limit = 0;
	private int count = 0;

	// TRLogger
	private Logger logger = null;

	/**
	 * ロガー生成
	 * @param logFilePath ログファイルパス
	 * @param propFilePath プロパティファイルパス
	 */
	private MultiUnitTrOperationLogger(String logFilePath, String propFilePath) {
		this.logFilePath = logFilePath;
		this.propFilePath = propFilePath;
		this.initialize();
	}

	/**
	 * ロガークラス生成
	 * @param logFilePath ログファイルパス
	 * @param propFilePath プロパティファイルパス
	 * @return MultiUnitTrOperationLogger ロガークラス
	 */
	public static MultiUnitTrOperationLogger getLogger(
			String logFilePath,
			String propFilePath) {

		return new MultiUnitTrOperationLogger(logFilePath, propFilePath);
	}

	/**
	 * ロガー初期化
	 */
	private void initialize()  {

		// trlog用ロガー生成
		this.logger = Logger.getLogger(LOGGER_NAME);

		// 設定読込
		this.readProperties();

		// format設定 sample "TRLog.%g.log"
		FileHandler handler = null;
		try {
			// Limit is bytes per file and count is rotation files, so the defaults give ten files
			// of 1048576 bytes; append mode keeps earlier runs' entries.
			handler = new FileHandler(this.logFilePath, this.limit, this.count, true);
			// ログフォーマット設定
			handler.setFormatter (new TRLogFormatter());
			this.logger.addHandler(handler);
			// Parent handlers are turned off so each entry goes only to the file, not also to the
			// console.
			this.logger.setUseParentHandlers(false);
		} catch (Exception e) {
			// Setup failure is swallowed, leaving the logger with no handler of its own.
			if (handler != null) {
				handler.close();
				this.logger.removeHandler(handler);
			}
		}
	}

	/**
	 * ロガー出力
	 * @param log 出力ログ文字列
	 */
	public void putLog(String log) {
		// ログ出力
		this.logger.info(log);
	}

	/**
	 * 外部プロパティ情報読込
	 * 読込失敗時・未設定時はデフォルト値を使用
	 */
	private void readProperties() {
		// プロパティ読み込み
		Properties cnf = new Properties();
		try {
			// システムパラメータ読込
			FileInputStream in = new FileInputStream(this.propFilePath);
			try {
				cnf.load(in);
			} finally {
				in.close();
			}

			// 設定値チェック
			this.limit = this.chkProps(cnf, LIMIT_KEY);
			// A missing, non-numeric or zero value reads as 0 here and falls back to the default.
			if (this.limit == 0) {
				this.limit = TRLogConst.LIMIT_DEFAULT;
			}

			this.count = this.chkProps(cnf, COUNT_KEY);
			if (this.count == 0) {
				this.count = TRLogConst.COUNT_DEFAULT;
			}
		} catch (Exception e) {
			// Any load failure, including a missing file or null path, resets both values to the
			// defaults.
			this.limit = TRLogConst.LIMIT_DEFAULT;
			this.count = TRLogConst.COUNT_DEFAULT;
		}
	}

	/**
	 * 設定値チェック
	 * 数値でない場合は0を返す
	 */
	private int chkProps(Properties cnf, String paramName) {
		int param = 0;
		try {
			// A missing key passes null to parseInt, which throws and leaves 0.
			param = Integer.parseInt(cnf.getProperty(paramName));
		} catch(Exception e) {
		}
		return param;
	}

	/**
	 * ロガー停止
	 * 
	 */
	public void close() {

		// Logger.getLogger returns one shared logger per name, so this closes every handler on
		// "TRLogger", including ones added by other instances.
		Handler[] handlers = this.logger.getHandlers();

		for (int i = 0; i < handlers.length; i++) {
			this.logger.removeHandler(handlers[i]);
			handlers[i].close();
		}
	}

}
