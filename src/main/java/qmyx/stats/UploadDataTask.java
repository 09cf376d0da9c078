package qmyx.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import app.push2.OnlineConfigCache;

/**
 * Periodic task that reads length-prefixed records from push_cdata.data, uploads at most the
 * newest 4000 as one batch, and then deletes the file.
 */
public class UploadDataTask extends TaskScheduler.BaseTask {

    private SharedPreferences sharedPreferences;
    private OnlineConfigCache config;
    private Context context;

    public UploadDataTask(Context context){
        this.context=context;
        this.sharedPreferences=context.getSharedPreferences("mipush_extra",Context.MODE_PRIVATE);
        this.config=OnlineConfigCache.getInstance(context);
    }

    @Override
    public String getKey() {
        return "1";
    }

    /**
     * 只有上传间隔大于24小时，才会上传成功
     *
     * @return 是否可以上传
     */
    private boolean shouldUpload3G(){
        // 是否打开上传开关
        if(!config.getBoolean(ConfigKey.Upload3GSwitch.getValue(),true)){
            return false;
        }

        // Interval in seconds, never below one day (86400). The config default of 432000 is five
        // days.
        int uploadFrequency=Math.max(86400,config.getInt(ConfigKey.Upload3GFrequency.getValue(),432000));

        // This is -1 when no upload has been recorded, so the gap to the current time exceeds any
        // interval and the first check passes.
        long lastUpload=sharedPreferences.getLong("last_upload_data_timestamp",-1);

        long currentTime=System.currentTimeMillis()/1000;

        // Math.abs also counts a stored time in the future (clock set back) as distance, so the
        // wait applies in both directions.
        if(Math.abs(currentTime-lastUpload)<=uploadFrequency){
            return false;
        }

        return true;
    }

    private boolean shouldUpload4G(){
        // 是否打开上传开关
        if(!config.getBoolean(ConfigKey.Upload4GSwitch.getValue(),true)){
            return false;
        }

        // The config default of 259200 seconds is three days, with a floor of one day.
        int uploadFrequency= Math.max(86400,config.getInt(ConfigKey.Upload4GFrequency.getValue(),259200));

        long lastUpload=sharedPreferences.getLong("last_upload_data_timestamp",-1);

        long currentTime=System.currentTimeMillis()/1000;

        if(Math.abs(currentTime-lastUpload)<=uploadFrequency){
            return false;
        }

        return true;
    }

    /**
     * 在文件锁保护下逐条读取并解码数据文件中的记录
     */
    private List<JobResult> loadRecords(File file){
        // Records cannot be decoded without a non-empty key. A null return makes run skip the
        // upload, but run still deletes the file.
        UploadKeyProvider callback=ConfigHolder.getInstance().getCallback();
        String encodeKey=callback==null?"":callback.getKey();
        if(TextUtils.isEmpty(encodeKey)){
            return null;
        }
        List<JobResult> jobResultList=new ArrayList<JobResult>();

        FileInputStream inputStream=null;

        RandomAccessFile randomAccessFile=null;
        // Two locks are taken: the monitor serialises threads in this process, and the file lock
        // serialises with any other process that locks push_cdata.lock.
        synchronized (BroadcastConstants.lock){
            FileLock lock=null;
            try{
                File lockFile=new File(this.context.getFilesDir(), "push_cdata.lock");
                FileUtil2.ensureFile(lockFile);
                randomAccessFile = new RandomAccessFile(lockFile, "rw");
                lock=randomAccessFile.getChannel().lock();

                inputStream=new FileInputStream(file);
                byte[] lengthBuffer= new byte[4];
                while(true){
                    // Each record is a 4-byte length followed by that many bytes. A short read
                    // ends the loop, so a truncated tail record is dropped.
                    int len=inputStream.read(lengthBuffer);
                    if(len!=4){
                        break;
                    }

                    int recordLength=ByteUtils.bytesToInt(lengthBuffer);
                    byte[] recordContent=new byte[recordLength];

                    len=inputStream.read(recordContent);
                    if(len!=recordLength){
                        break;
                    }

                    recordContent=JobPayloadCodec.encrypt(encodeKey,recordContent);

                    // A record that decodes to nothing is skipped, and reading continues with the
                    // next one.
                    if(recordContent==null||recordContent.length==0){
                        continue;
                    }

                    JobResult jobResult=new JobResult();
                    PackCodec.deserialize(jobResult,recordContent);
                    jobResultList.add(jobResult);

                    saveJobResult(jobResult);
                }
            }catch (Exception ex){

            }finally {
                // The file lock is released before its file is closed.
                if(lock!=null&&lock.isValid()){
                    try{
                        lock.release();
                    }catch(IOException ex){

                    }
                }
                FileUtil2.closeQuietly(inputStream);
                FileUtil2.closeQuietly(randomAccessFile);
            }


        }
        return jobResultList;
    }

    private void saveJobResult(JobResult jobResult){
        // Only app install list results whose name lacks the "same_" prefix are stored. A later
        // record overwrites the time and digest of an earlier one.
        if(jobResult.eventType== EventType.AppInstallList){
            if(!jobResult.name.startsWith("same_")){
                SharedPreferences.Editor edit=sharedPreferences.edit();
                edit.putLong("dc_job_result_time_4",jobResult.time);
                edit.putString("dc_job_result_4",DigestUtil.digest(jobResult.name));
                edit.commit();
            }
        }
    }

    private void recordUploadTime(){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putLong("last_upload_data_timestamp",System.currentTimeMillis()/1000);
        editor.commit();
    }

    /**
     * 当前网络下是否因上传开关或上传频率而不能上传
     */
    private boolean isUploadBlocked(){
        if(NetworkUtils.isOffline(this.context)){
            return false;
        }
        // Wi-Fi and Ethernet use the 4G switch and interval.
        if((NetworkUtils.isWifi(this.context)||NetworkUtils.isEthernet(this.context))&&!shouldUpload4G()){
            return true;
        }
        if(NetworkUtils.isMobile3G(this.context)&&!shouldUpload3G()){
            return true;
        }
        if(NetworkUtils.isMobile4G(this.context)){
            return true;
        }
        return false;
    }

    @Override
    public void run(){
        File[] dataFiles=new File[]{new File(this.context.getFilesDir(),"push_cdata.data")};
        if(!NetworkUtils.isNetworkAllowed(this.context)){
            // 上传前检查文件，当文件过大时，直接删除文件
            for(File dataFile:dataFiles){
                // When the network is not allowed, a file above 1863680 bytes (1820 KiB) is
                // deleted so it cannot keep growing. Smaller files are kept for a later run.
                if(dataFile.length()>1863680L){
                    dataFile.delete();
                }
            }
            return;
        }

        if(isUploadBlocked()){
            return ;
        }

        List<JobResult> jobResultList=null;
        File dataFile=dataFiles[0];
        if(!dataFile.exists()){
            return;
        }
        jobResultList=loadRecords(dataFile);

        if(!CollectionUtils.isEmpty(jobResultList)){
            int totalRecords=jobResultList.size();
            List subList=(List)jobResultList;
            // Only the newest 4000 are kept. For example, 4500 records give indexes 500 to 4499.
            if(totalRecords>4000){
                subList=jobResultList.subList(totalRecords-4000,totalRecords);
            }

            UploadBatch batch=new UploadBatch();
            batch.setRecords(subList);

            byte[] payload=PackCodec.serialize(batch);
            payload= FileUtil2.compress(payload);

            ClientRequest clientRequest=new ClientRequest("-1",false);
            clientRequest.setMessageType(MessageType.DataCollection.value);
            clientRequest.setPayload(payload);

            UploadKeyProvider callback=ConfigHolder.getInstance().getCallback();
            if(callback!=null){
                callback.dispatch(clientRequest,ActionType.Notification,null);
            }

            // The timestamp is written even when no callback is set, so the interval restarts
            // either way.
            recordUploadTime();
        }

        // The file is deleted whether or not records were decoded or sent. Any records older than
        // the newest 4000 are lost with it.
        dataFile.delete();
    }

}
