/*
 * Contract for anything that sends its stored data out through one call.
 */
package app.upload.cache;

public interface Uploader
{
    void upload();
}
