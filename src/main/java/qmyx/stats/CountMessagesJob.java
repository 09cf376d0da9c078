/*
 * Counts every row of a database's table with one count(*) query and keeps the number.
 * DbJob.finish then passes that number as the result to a chained next job.
 */
package qmyx.stats;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CountMessagesJob extends DbManager.QueryJob<Long> {
    private long count = 0;
    private String description;

    public CountMessagesJob(String path, List<String> columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, int limit, String des){
        super(path, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        description = des;
    }

    public static CountMessagesJob createCountJob(String path){
        List<String> columns = new ArrayList<String>();
        // A single count(*) column, so each run yields exactly one row, which readRow reads from
        // column 0.
        columns.add("count(*)");
        return new CountMessagesJob(path, columns, null, null, null, null, null, 0, "job to get count of all message");
    }

    @Override
    public void onResult(Context context, List<Long> results) {
        // Without a context or any rows the previous count stays, which is 0 before the first run.
        if(context != null && results != null && results.size() > 0) {
            count = results.get(0);
        }
    }

    @Override
    public Object getResult() {
        return count;
    }

    @Override
    public Long readRow(Context context, Cursor cursor) {
        return cursor.getLong(0);
    }
}
