/*
 * Buffers event reports in memory by production, writes them to numbered files under the app's
 * event directory, and later uploads those files. add groups EventReports into the map supplied by
 * setEventMap. flush turns each group into an array and passes it to writeAllEvents, which keeps
 * calling writeEvents until every record is placed or no file index is left. Each record is a
 * fixed marker, a length and a payload from encodeEvent, written while an exclusive lock is held
 * on a sibling .lock file. upload moves the directory to eventUploading, reads each file back
 * through readEventFile and decodeEvent, submits the strings and deletes the file.
 */
package app.upload.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.log.LogUtil2;
import app.report.BaseReport;
import app.report.EventReport;
import app.report2.ReportManager;
import qmyx.stats.AesCipher;
import qmyx.stats.AppInfo;
import qmyx.stats.ByteUtils;
import qmyx.stats.DigestUtil;
import qmyx.stats.FileUtil2;

public class EventCache implements EventStore
{
    /**
     * Source of the files directory, the app key and the report config; every path and encoding
     * step reads it, so it must be set before add, flush or upload run.
     */
    protected Context context;
    /**
     * Unsent events kept in memory until flush. 将一些 unsent 仍然存储在内存中便于flush
     */
    private HashMap<String, ArrayList<BaseReport>> eventMap;

    public EventCache(Context context)
    {
        setContext(context);
    }

    /**
     * Releases the lock only when one was taken and is still valid, logging a failed release, and
     * closes the lock file in every case so the descriptor is not leaked even when locking failed.
     */
    private void releaseLock(RandomAccessFile file, FileLock lock)
    {
        if((lock != null)
                && lock.isValid())
        {
            try
            {
                lock.release();
            }
            catch(IOException e)
            {
                LogUtil2.logException(e);
            }
        }

        FileUtil2.closeQuietly(file);
    }

    /**
     * Read and decode the events stored in a cache file 读取一个 cache文件的内容并解码
     *
     * @return List<String> - events.
     */
    private List<String> readEventFile(String filePath)
    {
        // Events collected so far are returned even when a later record is bad, so a file with
        // three good records followed by a truncated header yields three strings.
        List<String> events = new ArrayList<>();
        byte[] magicBuffer = new byte[4];
        byte[] lengthBuffer = new byte[4];
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(new File(filePath));

            // Each record: 4-byte magic number, 4-byte length, encoded payload; stop at the first bad record
            while(true)
            {
                int index = inputStream.read(magicBuffer);
                if(index == -1)
                {
                    break;
                }

                // Fewer than four header bytes means the file ends mid-record; reading stops
                // without an exception.
                if(index != 4)
                {
                    LogUtil2.error("eventData read from cache file failed because magicNumber error");
                    break;
                }

                int magicNumber = ByteUtils.bytesToInt(magicBuffer);
                // Must equal the marker writeEvents writes before each record; any other value
                // means the stream is out of step, so nothing after it is used.
                if(magicNumber != -573785174)
                {
                    LogUtil2.error("eventData read from cache file failed because magicNumber error");
                    break;
                }

                int lengthIndex = inputStream.read(lengthBuffer);
                if(lengthIndex == -1)
                {
                    break;
                }

                if(lengthIndex != 4)
                {
                    LogUtil2.error("eventData read from cache file failed cause lengthBuffer error");
                    break;
                }

                int length = ByteUtils.bytesToInt(lengthBuffer);
                // Same 1 to 4096 byte bound that writeEvents enforces, which also caps the buffer
                // allocated below.
                if((length < 1)
                        || (length > 4096))
                {
                    LogUtil2.error("eventData read from cache file failed cause lengthBuffer < 1 || lengthBuffer > 4K");
                    break;
                }

                byte[] dataBuffer = new byte[length];
                if(inputStream.read(dataBuffer) != length)
                {
                    LogUtil2.error("eventData read from cache file failed cause buffer size not equal length");
                    break;
                }

                String data = decodeEvent(dataBuffer);
                // Payloads that decodeEvent cannot turn back into text come back null and are
                // skipped while reading goes on with the next record.
                if(!TextUtils.isEmpty(data))
                {
                    events.add(data);
                }
            }
        }
        catch(Exception e)
        {
            LogUtil2.logException(e);
        }
        finally
        {
            FileUtil2.closeQuietly(inputStream);
        }

        return events;
    }

    private void reportOversized(String fileName, String fileSize)
    {
        // Builds an event with code 5001 whose detail is "24:" followed by the file name and
        // formatted size, and submits it at once through sendEvents instead of caching it.
        EventReport report = ReportManager.getInstance(context)
            .createEvent(5001, "24:" + fileName + "," + fileSize);
        List<String> list = new ArrayList<>();
        list.add(report.toJsonString());
        sendEvents(list);
    }

    private String getEventFilePath(BaseReport baseReport)
    {
        String result = null;
        // Candidate paths are the event directory plus the production key plus an index, so
        // production 3 tries .../event/30, .../event/31 and so on.
        File cacheDir = new File(context.getFilesDir(), "event");
        String eventKey = getEventKey(baseReport);
        String filePath = cacheDir.getAbsolutePath() + File.separator + eventKey;

        // The first of the 100 candidates that AppInfo.isPathFree accepts is used; if none is
        // accepted the result stays null.
        for(int i = 0; i < 100; i++)
        {
            String obj = filePath + i;
            if(AppInfo.isPathFree(context, obj))
            {
                result = obj;
                break;
            }
        }

        return result;
    }

    /**
     * Write event data to cache file
     *
     * @param baseReports - Events which will be cached
     * @return Items that haven't been written when the file is full, otherwise null
     */
    private BaseReport[] writeEvents(BaseReport[] baseReports)
    {
        BufferedOutputStream outputStream = null;
        // All reports go to the file chosen for the first one, so callers must pass a non-empty
        // array whose first entry is non-null and whose entries share one production key, as flush
        // does.
        String eventFilePath = getEventFilePath(baseReports[0]);
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        // No free index: returning null ends writeAllEvents, and this batch is not written.
        if(TextUtils.isEmpty(eventFilePath))
        {
            return null;
        }

        try
        {
            // FileChannel.lock blocks until an exclusive lock on the .lock file is held, so any
            // code locking the same .lock path waits until this write finishes.
            File lockFile = new File(eventFilePath + ".lock");
            FileUtil2.createFile(lockFile);
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fileLock = randomAccessFile.getChannel().lock();
            File eventFile = new File(eventFilePath);
            // Append mode keeps records already present in a partly filled file that is chosen
            // again by index.
            outputStream = new BufferedOutputStream(new FileOutputStream(eventFile, true));

            // Starts at -1 so that after the increment it equals the index of the current report,
            // null entries included, which is what the tail copy below needs.
            int position = -1;
            for(BaseReport baseReport : baseReports)
            {
                position++;
                if(baseReport == null)
                {
                    continue;
                }

                byte[] dataBuffer = encodeEvent(baseReport.toJsonString());
                // Encoded payloads outside 1 to 4096 bytes, or a null from encodeEvent, are
                // dropped with a log so readEventFile never meets a record it would reject.
                if((dataBuffer != null)
                        && (dataBuffer.length >= 1)
                        && (dataBuffer.length <= 4096))
                {
                    // Checked before every record. Once the file is no longer accepted, the
                    // unwritten tail is returned so the caller can try the next index. Example:
                    // with 10 reports and the report at index 6 not yet written, the tail is the
                    // 4 reports starting at index 6.
                    if(!AppInfo.isPathFree(context, eventFilePath))
                    {
                        int remaining = baseReports.length - position;
                        BaseReport[] nbaseReports = new BaseReport[remaining];
                        System.arraycopy(baseReports, position, nbaseReports, 0, remaining);
                        return nbaseReports;
                    }

                    // Record layout: magic number, payload length, payload
                    outputStream.write(ByteUtils.intToBytes(-573785174));
                    outputStream.write(ByteUtils.intToBytes(dataBuffer.length));
                    outputStream.write(dataBuffer);
                    outputStream.flush();
                }
                else
                {
                    LogUtil2.error("event data throw a invalid item ");
                }
            }
        }
        catch(Exception e)
        {
            // Any failure ends the batch: the method falls through to return null, so
            // writeAllEvents stops and the unwritten reports are not retried.
            LogUtil2.errorWithThrowable("event data write to cache file failed cause exception", e);
        }
        finally
        {
            // The stream is closed before the lock is released, so buffered bytes reach the file
            // while it is still locked.
            FileUtil2.closeQuietly(outputStream);
            releaseLock(randomAccessFile, fileLock);
        }

        return null;
    }

    /**
     * Write events to cache files, moving on to the next file while the current one is full
     *
     * @param baseReports - Events which will be cached
     */
    public void writeAllEvents(BaseReport[] baseReports)
    {
        if(baseReports == null || baseReports.length == 0 || baseReports[0] == null)
        {
            LogUtil2.info("event data write to cache file failed because data null");
            return;
        }

        do
        {
            // Each pass writes into the next accepted index and gets back the unwritten tail; a
            // null result means done, no free index, or an error.
            baseReports = writeEvents(baseReports);
        } while(baseReports != null && baseReports.length > 0 && baseReports[0] != null);
    }

    @Override
    public void add(BaseReport baseReport)
    {
        if(!(baseReport instanceof EventReport))
        {
            return;
        }
        else if(this.eventMap == null)
        {
            return;
        }
        else
        {
            EventReport eventReport = (EventReport)baseReport;
            String eventKey = getEventKey(eventReport);
            ArrayList<BaseReport> events = eventMap.get(eventKey);
            if(events == null)
            {
                // The put below is what stores a newly created list; for an existing list it only
                // puts back the same reference.
                events = new ArrayList();
            }

            events.add(eventReport);
            eventMap.put(eventKey, events);
        }
    }

    /**
     * Upload all event files under the cache directory
     * 上报时获取全部事件文件并上传，带文件锁
     */
    @Override
    public void upload()
    {
        // Files are listed from eventUploading after AppInfo.renameCacheDir is asked to move the
        // event directory there.
        AppInfo.renameCacheDir(this.context, "event", "eventUploading");
        File[] files = AppInfo.listFiles(this.context, "eventUploading");
        if(files != null && files.length > 0)
        {
            FileLock fileLock = null;
            File lockFile = null;
            RandomAccessFile randomAccessFile = null;

            for(File file : files)
            {
                try
                {
                    if(file == null)
                    {
                        continue;
                    }

                    // Files over 5 MiB (5,242,880 bytes) are not read at all: their name and size
                    // are reported and the file is deleted along with its events.
                    if(file.length() > (5 * 1024 * 1024))
                    {
                        LogUtil2.error("eventData read from cache file failed because "
                                + file.getName() + " is too big, length " + file.length());
                        reportOversized(file.getName(), Formatter.formatFileSize(this.context, file.length()));
                        file.delete();
                        continue;
                    }

                    String uploadingPath = file.getAbsolutePath();
                    // Same name plus .lock convention as writeEvents, so the file is read only
                    // while its lock is held.
                    lockFile = new File(uploadingPath + ".lock");
                    FileUtil2.createFile(lockFile);
                    randomAccessFile = new RandomAccessFile(lockFile, "rw");
                    fileLock = randomAccessFile.getChannel().lock();
                    // The file is deleted only after sendEvents returns; if sending throws, it
                    // stays in eventUploading for a later upload.
                    sendEvents(readEventFile(uploadingPath));
                    file.delete();
                }
                catch(Exception e)
                {
                    LogUtil2.logException(e);
                }
                finally
                {
                    if(fileLock != null && fileLock.isValid())
                    {
                        try
                        {
                            fileLock.release();
                        }
                        catch(IOException e)
                        {
                            LogUtil2.logException(e);
                        }
                    }

                    FileUtil2.closeQuietly(randomAccessFile);
                    if(lockFile != null)
                    {
                        lockFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Flush data in memory to files 内存里面的事件内容存到本地事件文件中
     */
    @Override
    public void flush()
    {
        if(this.eventMap == null)
        {
            return;
        }
        if(this.eventMap.size() > 0)
        {
            for(String key : eventMap.keySet())
            {
                ArrayList<BaseReport> baseReports = eventMap.get(key);
                if(baseReports != null)
                {
                    if(baseReports.size() > 0)
                    {
                        BaseReport[] reportArray = new BaseReport[baseReports.size()];
                        baseReports.toArray(reportArray);
                        // Each production key becomes one array, and writeAllEvents spreads it
                        // over as many indexed files as needed.
                        writeAllEvents(reportArray);
                    }
                }
            }
        }

        // The map is cleared even for groups that could not be written, and since setEventMap
        // keeps the caller's reference, the caller's map is emptied too.
        this.eventMap.clear();
    }

    @Override
    public byte[] encodeEvent(String json)
    {
        if(TextUtils.isEmpty(json))
        {
            return null;
        }
        // The encryption setting is read on every call; files must be decoded under the same
        // setting they were written with, because decodeEvent branches on it the same way.
        if(!ReportManager.getInstance(this.context)
                .getConfig()
                .isEncryptEnabled())
        {
            return DigestUtil.stringToBytes(json);
        }
        String appKey = AppInfo.getAppKey(this.context);
        byte[] data = DigestUtil.stringToBytes(json);
        // With encryption on, a missing app key or a payload of one byte or less gives null
        // instead of a record.
        if((TextUtils.isEmpty(appKey) || (data == null)) || (data.length <= 1))
        {
            return null;
        }
        byte[] keyBytes = AppInfo.decodeKey(appKey);
        if(keyBytes != null)
        {
            try
            {
                if(keyBytes.length > 1)
                {
                    // The payload is Base64-encoded with the NO_WRAP flag and then encrypted, the
                    // reverse of decodeEvent, which decrypts and then Base64-decodes.
                    data = Base64.encode(data, 2);
                    return AesCipher.encrypt(keyBytes, data);
                }
            }
            catch(Exception e)
            {
                LogUtil2.logException(e);
            }
        }

        return null;
    }

    @Override
    public String decodeEvent(byte[] data)
    {
        if(data == null)
        {
            return null;
        }
        if(data.length < 1)
        {
            return null;
        }
        if(!ReportManager.getInstance(this.context).getConfig().isEncryptEnabled())
        {
            String text = DigestUtil.bytesToString(data);
            return text;
        }
        else
        {
            String appKey = AppInfo.getAppKey(this.context);
            if(TextUtils.isEmpty(appKey))
            {
                return null;
            }
            else
            {
                byte[] keyBytes = AppInfo.decodeKey(appKey);
                if(keyBytes != null && keyBytes.length > 0)
                {
                    try
                    {
                        // Each checked cipher exception is logged and turned into null, so one
                        // undecodable record is skipped while the rest of the file is still read.
                        byte[] decryptedBytes = AesCipher.decrypt(keyBytes, data);
                        return DigestUtil.bytesToString(Base64.decode(decryptedBytes, 2));
                    }
                    catch(InvalidAlgorithmParameterException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                    catch(NoSuchAlgorithmException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                    catch(InvalidKeyException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                    catch(NoSuchPaddingException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                    catch(BadPaddingException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                    catch(IllegalBlockSizeException e)
                    {
                        LogUtil2.logException(e);
                        return null;
                    }
                }

                return null;
            }
        }
    }

    public static String getEventKey(BaseReport baseReport)
    {
        // Decimal production value, used both as the grouping key in add and as the file name
        // prefix, so one group maps to one series of files. A null report throws.
        return String.valueOf(baseReport.production);
    }

    @Override
    public void setEventMap(HashMap<String, ArrayList<BaseReport>> eventData)
    {
        // Keeps the caller's map by reference; add fills it and flush clears it.
        this.eventMap = eventData;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void sendEvents(List<String> events)
    {
        AppInfo.submitEvents(context, events);
    }
}
