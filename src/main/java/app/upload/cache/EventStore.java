/*
 * Contract for an uploading event cache with an injected grouping map and a reversible encoding
 * between JSON strings and stored bytes.
 */
package app.upload.cache;

import app.report.BaseReport;

import java.util.ArrayList;
import java.util.HashMap;

public interface EventStore extends Uploader, CacheWriter
{
    void setEventMap(HashMap<String, ArrayList<BaseReport>> eventData);

    String decodeEvent(byte[] data);

    byte[] encodeEvent(String json);
}
