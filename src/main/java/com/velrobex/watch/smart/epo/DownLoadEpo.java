/*
 * Downloads a fixed set of EPO files one after another into an epo folder under the app's files
 * directory. It reports per-file progress and, once every file has arrived, the list of saved
 * files. The constructor builds one DownLoadinfo per name and path pair, and downLoadEpoFile wipes
 * the folder and starts the chain on a copy of that list. Each success removes the head of the
 * working list and starts the next download; cancel stops whichever download is current.
 */
package com.velrobex.watch.smart.epo;

import android.content.Context;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadEpo {
   /**
    * epoNames and epoUrls are paired by index and must have the same length, since the constructor
    * reads epoUrls[i] for each name.
    */
   private final String[] epoNames = {
            "EPO_GPS_3_1.lzma",
            "EPO_BDS_3.lzma"
    };
    private final String[] epoUrls = {
            "/epo/EPO_GPS_3_1.lzma",
            "/epo/EPO_BDS_3.lzma"
    };
    /**
     * Template list built once; each run works on a copy, so the template can be reused for every
     * run.
     */
    private List<DownLoadinfo> unDownLoads = new ArrayList<>();
    /**
     * Results of the current run, cleared when the run starts and handed to the callback once all
     * files are saved.
     */
    private List<EPOModel> epoDownlist = new ArrayList<>();
    private OnDownLoadEpoCallBack downLoadEpoCallBack;
    private long lastTime = 0;
    private DownLoadTask task;
    private String folder;
    public DownLoadEpo(Context context){
         folder = context.getFilesDir() + File.separator + "epo";
        unDownLoads.clear();
        // The EPO host is a setting (manifest meta-data com.velrobex.epo.HOST).
        String host = SystemUtil.getMetaData(context, "com.velrobex.epo.HOST");
        for (int i = 0; i < epoNames.length; i++) {
            DownLoadinfo downLoadinfo = new DownLoadinfo();
            downLoadinfo.setUrl(host + epoUrls[i]);
            downLoadinfo.setFileName(epoNames[i]);
            downLoadinfo.setFolderPath(folder);
            unDownLoads.add(downLoadinfo);
        }
    }

    public void setDownLoadEpoCallBack(OnDownLoadEpoCallBack downLoadEpoCallBack) {
        this.downLoadEpoCallBack = downLoadEpoCallBack;
    }

    public void downLoadEpoFile(){
        File folderFile = new File(folder);
        // Deleting first means each run starts from an empty folder, with no files left over from
        // an earlier run.
        FileSaveUtil.deleteDir(folderFile);
        if (!folderFile.exists()){
            folderFile.mkdirs();
        }
        epoDownlist.clear();
        // A copy is passed because the chain removes entries as they finish.
        downLoadEpo(new ArrayList<>(unDownLoads), downLoadEpoCallBack);
    }
    public void downLoadEpo(List<DownLoadinfo> downLoadinfos, OnDownLoadEpoCallBack downLoadEpoCallBack) {
        if (downLoadinfos == null || downLoadinfos.size() == 0) {
            return;
        }
        task = DownLoadClient.downLoad(downLoadinfos.get(0), new OnDownLoadListener() {

            @Override
            public void onDownFailed(int code, Throwable e) {

            }

            @Override
            public void onDownProgress(long total, long current, long speed) {
                if (downLoadEpoCallBack != null) {
                    // Percent of the current file only; for example, 512 of 2048 bytes gives 25,
                    // and a non-positive total reports 0.
                    downLoadEpoCallBack.onDownEpoFile(total > 0 ? (int) (current * 100 / total) : 0);
                }
            }

            @Override
            public void onDownSuccess(DownLoadinfo downLoadinfo, Object o) {
               EPOModel epoModel = new EPOModel();
               epoModel.setName(downLoadinfo.getFileName());
                epoModel.setFilePath(downLoadinfo.getFilePath());
                epoDownlist.add(epoModel);
                // Removing the finished head makes index 0 the next file; an empty list ends the
                // chain with the collected results.
                downLoadinfos.remove(0);
                if(downLoadinfos.size() == 0){
                    if(downLoadEpoCallBack!=null){
                        downLoadEpoCallBack.onEPOFileList(epoDownlist);
                    }
                    return;
                }
                downLoadEpo(downLoadinfos, downLoadEpoCallBack);
            }
        });
    }

    /**
     * Stops only the download in progress; the next downLoadEpoFile starts again from the full
     * template.
     */
    public void cancel(){
        if(task!=null){
            task.cancel();
            task = null;
        }
    }
}
