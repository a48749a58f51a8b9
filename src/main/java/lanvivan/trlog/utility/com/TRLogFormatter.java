package lanvivan.trlog.utility.com;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * トラブルシュートログ出力共通Uty ログ行フォーマッタ
 */
public class TRLogFormatter extends Formatter {

    /**
     * ログ1行を作成する<br>
     * 「yyyy/MM/dd HH:mm:ss.SSS ログ文字列」の形式とする。
     * 
     * @param record
     *            ログレコード
     * 
     * @return ログ行
     */
    @Override
    public String format(LogRecord record) {
        // 日時は呼び出しごとに生成する(SimpleDateFormatはスレッドセーフでないため)
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
                .format(new Date(record.getMillis()));

        // ログ文字列は呼び出し元で成形済みのものをそのまま出力する
        return time + " " + record.getMessage() + System.lineSeparator();
    }
}
