/*
 * Contract for a cache that uploads, buffers reports and receives a two-level performance map.
 */
package app.upload.cache;

import app.report.BaseReport;

import java.util.HashMap;

public interface CacheStore extends Uploader, CacheWriter
{
    void setPerfMap(HashMap<String, HashMap<String, BaseReport>> perfData);
}
