/*
 * Deletes the rows whose status column equals 2, passing the value as a bound string argument
 * rather than inlining it in the where clause.
 */
package qmyx.stats;

public class DeleteUploadedJob extends DbManager.DeleteJob {
    protected String description;

    public DeleteUploadedJob(String path, String where, String[] whereArgs, String des) {
        super(path, where, whereArgs);
        description = des;
    }

    public static DeleteUploadedJob createDeleteUploadedJob(String dbPath){
        String sql = "status = ?";
        String[] conditions = {String.valueOf(2)};
        return new DeleteUploadedJob(dbPath, sql, conditions, "a job build to delete uploaded job");
    }
}
