/*
 * Sums performance reports in a two-level map, writes each group to an indexed file under the perf
 * directory, and later uploads those files. add keys the outer map by production#clientInterfaceId
 * and the inner map by PerfFileStore.toKey, merging repeats into one report. flush hands each
 * inner map's values to savePerfRecords and clears the map. upload moves perf to perfUploading,
 * loads each file's strings through PerfFileStore.loadKeys, deletes the file and submits the
 * strings.
 */
package app.upload.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.report.BaseReport;
import app.report.PerfReport;
import qmyx.stats.AppInfo;

public class PerfCache implements CacheStore
{
    protected Context context;
    private HashMap<String, HashMap<String, BaseReport>> perfMap;

    public PerfCache(Context context)
    {
        this.context = context;
    }

    private String getPerfBasePath(BaseReport baseReport)
    {
        int production = baseReport.production;
        String clientInterfaceId = baseReport.clientInterfaceId;
        String perfKey;
        // An invalid production or empty interface id gives an empty path, which makes
        // getPerfFilePath return null and savePerfRecords skip the group. Example: production 7
        // and id login give .../perf/7#login.
        if(production <= 0
                || TextUtils.isEmpty(clientInterfaceId))
        {
            return "";
        }
        else
        {
            perfKey = String.valueOf(production) + "#" + clientInterfaceId;
        }

        File cacheDir = new File(context.getFilesDir(), "perf");
        if(!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }

        File perfFile = new File(cacheDir, perfKey);
        return perfFile.getAbsolutePath();
    }

    /**
     * 获取一个性能文件的地址
     *
     * @param baseReport - Report 是一组相同 production&&ClientInterfaceId
     * @return Perf file path
     */
    private String getPerfFilePath(BaseReport baseReport)
    {
        String result = null;
        String basePath = getPerfBasePath(baseReport);
        if(TextUtils.isEmpty(basePath))
        {
            return result;
        }
        else
        {
            // Up to 20 indexed candidates, .../7#login0 to .../7#login19; the first one
            // AppInfo.isPathFree accepts wins, otherwise the result is null.
            for(int i = 0; i < 20; ++i)
            {
                String candidate = basePath + i;
                if(AppInfo.isPathFree(context, candidate))
                {
                    result = candidate;
                    break;
                }
            }

            return result;
        }
    }

    /**
     * 缓存性能数据，二层key相同的数据会累加计数和耗时
     *
     * @param baseReport - Perf data to cache
     */
    @Override
    public void add(BaseReport baseReport)
    {
        // 前置条件判断
        if(!(baseReport instanceof PerfReport))
        {
            return;
        }
        else if(perfMap == null)
        {
            return;
        }

        // 首层key：production#clientInterfaceId
        PerfReport perfReport = (PerfReport)baseReport;
        // getPerfKey does not validate, so a production of 0 is still grouped here, but its group
        // is dropped at flush.
        String perfFileKey = getPerfKey(perfReport);

        String perfItemKey = PerfFileStore.toKey(perfReport);
        HashMap<String, BaseReport> perfItems = this.perfMap.get(perfFileKey);
        if(perfItems == null)
        {
            perfItems = new HashMap<>();
        }

        PerfReport perfReportMem = (PerfReport)perfItems.get(perfItemKey);
        if(perfReportMem != null)
        {
            // The incoming report absorbs the stored totals and replaces it: stored counts 2 and
            // latencies 30 plus a new 1 and 10 leave the new object holding 3 and 40.
            perfReport.perfCounts += perfReportMem.perfCounts;
            perfReport.perfLatencies += perfReportMem.perfLatencies;
        }

        // 保存性能数据，注意二层key相同视为相同性能，key会覆盖
        perfItems.put(perfItemKey, perfReport);

        perfMap.put(perfFileKey, perfItems);
    }

    /**
     * Cache performance data to a cache file 保存性能数据到性能文件中
     *
     * @param baseReports - Formats of cacheable data items
     */
    public void savePerfRecords(BaseReport[] baseReports)
    {
        // The first record decides the file for the whole array, so the array must be non-empty
        // with a non-null first entry; flush only passes non-empty groups.
        String path = getPerfFilePath(baseReports[0]);
        if(TextUtils.isEmpty(path))
        {
            return;
        }
        PerfFileStore.saveRecords(path, baseReports);
    }

    /**
     * 上传性能缓存文件里的性能数据
     */
    @Override
    public void upload()
    {
        AppInfo.renameCacheDir(context, "perf", "perfUploading");
        File[] perfFiles = AppInfo.listFiles(context, "perfUploading");
        if(perfFiles == null || perfFiles.length <= 0)
        {
            return;
        }

        for(File perfFile : perfFiles)
        {
            if(perfFile != null)
            {
                List<String> perfKeySet = PerfFileStore.loadKeys(context, perfFile.getAbsolutePath());
                // The file is deleted right after its keys are loaded and before sendPerfs runs.
                perfFile.delete();
                sendPerfs(perfKeySet);
            }
        }
    }

    /**
     * Cache performance to cache file 将内存里面的性能内容存到文件中
     */
    @Override
    public void flush()
    {
        if(perfMap == null)
        {
            return;
        }

        if(perfMap.size() > 0)
        {
            for(String perfFilePathKey : perfMap.keySet())
            {
                HashMap<String, BaseReport> perfKV = perfMap.get(perfFilePathKey);
                if(perfKV != null)
                {
                    if(perfKV.size() > 0)
                    {
                        BaseReport[] perfRecords = new BaseReport[perfKV.size()];
                        perfKV.values().toArray(perfRecords);
                        savePerfRecords(perfRecords);
                    }
                }
            }
        }

        // Cleared whether or not each group found a file; setPerfMap keeps the caller's map by
        // reference, so that map is emptied too.
        perfMap.clear();
    }

    public static String getPerfKey(BaseReport baseReport)
    {
        return String.valueOf(baseReport.production) + "#" + baseReport.clientInterfaceId;
    }

    @Override
    public void setPerfMap(HashMap<String, HashMap<String, BaseReport>> perfData)
    {
        this.perfMap = perfData;
    }

    public void sendPerfs(List<String> perfs)
    {
        AppInfo.submitEvents(context, perfs);
    }
}
