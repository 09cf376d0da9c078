/*
 * Contract for buffering reports in memory and writing the buffered ones out on flush.
 */
package app.upload.cache;

import app.report.BaseReport;

public interface CacheWriter
{
    void add(BaseReport baseReport);

    void flush();
}
