/*
 * Downloads moment files over HTTP into a directory on external storage, and separately fills a
 * disk LRU cache with moments from a second background queue. download() and cache() each add to a
 * lazily created worker thread. Each thread takes items from its queue under the outer instance
 * lock and clears its own field when the queue is empty, so the next call starts a new thread. A
 * download first tries to copy the file from the LRU cache. A download requested while the same
 * moment is being cached sets cacheCompletePending instead: the cache thread then copies its
 * result into the download directory, or passes the moment to the download queue if caching fails.
 * Progress, completion and errors go out as broadcast Intents, and completed moments are upserted
 * into the database.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.service.LruMomentCache;
import com.torneren.dingdong.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MomentDownloader{
	/**
	 * Base path only; the constructor appends the moment subdirectory name from resources to this
	 * static field.
	 */
	public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/";
	
	public enum TaskError {
		FILE_NO_FOUND, DOWNLOAD_FAIL
	}
	
	private static MomentDownloader instance;
	private String mHost;
	private Context mContext;
	private CddMomentDao momentDao;
	/**
	 * True while the download thread holds a moment; cleared on cancel and when the queue runs
	 * empty.
	 */
	private boolean downloading = false;
	/**
	 * Polled by the download read loop after each chunk; DownloadThread.notifyFailure resets it
	 * once the cancelled moment has been handled.
	 */
	private boolean cancelled = false;
	/**
	 * Id of the moment the download thread is working on, 0 when idle; cancel() compares against
	 * it to choose between stopping the transfer and removing the moment from the queue.
	 */
	private int downloadingId;
	/**
	 * Id of the moment being written to the LRU cache, 0 when idle; used to detect a download
	 * request for a moment that is mid-cache.
	 */
	private int cachingId;
	/**
	 * Set when download() is called for the moment currently being cached; the cache thread
	 * consumes it on success, or re-queues the moment for download on failure.
	 */
	private boolean cacheCompletePending = false;
	private DownloadThread downloadThread;
	private CacheThread cacheThread;
	private LruMomentCache cacheService;
	
	private MomentDownloader(Context context, String host){
		mContext = context;
		momentDao = new CddMomentDao(context);
		mHost = host;
		downloadDir = downloadDir + context.getResources().getString(R.string.dir_moment);
		cacheService = LruMomentCache.getInstance(context);
	}
	
	/**
	 * Only the first call's context and host are used; later calls return the same instance and
	 * ignore both arguments, so host changes must go through setHost.
	 */
	public static MomentDownloader getInstance(Context context, String host){
		if(instance == null){
			instance = new MomentDownloader(context, host);
		}
		return instance;
	}
	
	public void setHost(String host){
		if(!mHost.equals(host)){
			mHost = host;
		}
	}
	
	/**
	 * Looks in the download queue first, then the cache queue, matching by id. A hit returns the
	 * queued object with its progress length set to 1; otherwise the argument is returned
	 * unchanged.
	 */
	public static CddMoment findQueuedMoment(CddMoment moment){
		CddMoment queuedMoment;
		if(instance != null){
			queuedMoment = null;
			if(instance.downloadThread != null){
				queuedMoment = instance.downloadThread.findInQueue(moment);
			}
			if(queuedMoment == null && instance.cacheThread != null){
				queuedMoment = instance.cacheThread.findInQueue(moment);
			}
			if(queuedMoment != null){
				Log.i("MomentDownTask", "wait:" + queuedMoment.toString());
				queuedMoment.setProgressLength(1);
				return queuedMoment;
			}
		}
		return moment;
	}
	
	public synchronized void download(CddMoment moment){
		boolean enqueue = false;
		// The moment is enqueued before start() so the new thread does not find an empty queue and
		// exit at once.
		if(downloadThread == null){
			downloadThread = new DownloadThread();
			enqueue = downloadThread.enqueue(moment);
			downloadThread.start();
		}else{
			enqueue = downloadThread.enqueue(moment);
		}
		// Nothing is broadcast when enqueue returns false, i.e. when the moment is already queued,
		// already downloading, or currently caching, in which case completion is reported by the
		// cache thread. A broadcast here carries progress -1 and finished 1.
		if(enqueue){
			sendBroadcast("moment_action_update", 1, moment.getId());
		}
	}
	
	/**
	 * Mirrors download() for the cache queue; the enqueue broadcast carries progress -1 and
	 * finished 2.
	 */
	public synchronized void cache(CddMoment moment){
		boolean enqueue = false;
		if(cacheThread == null){
			cacheThread = new CacheThread();
			enqueue = cacheThread.enqueue(moment);
			cacheThread.start();
		}else{
			enqueue = cacheThread.enqueue(moment);
		}
		if(enqueue){
			sendBroadcast("moment_action_cache_update", 2, moment.getId());
		}
	}
	
	/**
	 * Only the download side is affected: the active download is stopped through the cancelled
	 * flag, and a waiting one is removed from the download queue. Cache work is left alone.
	 */
	public synchronized void cancel(int id){
		if(id == downloadingId){
			cancelled = true;
			downloading = false;
		}else if(downloadThread != null){
			downloadThread.removeId(id);
		}
	}
	
	/**
	 * Ensures a database row exists for the moment, creates the download directory if needed,
	 * deletes any old file and preallocates a new one to getByteLength() bytes. If byteLength is 0
	 * the file is created empty. If momentFile rejects the name, the method returns before
	 * creating anything.
	 */
	private void prepareFile(CddMoment moment){
		List<CddMoment> momentList;
		momentList = momentDao.findWhere("id=?", new String[]{String.valueOf(moment.getId())});
		if(momentList.size() == 0){//判断是否已插入记录

			Log.i("MomentDownTask", "moment not in database");
			momentList.add(moment);
			momentDao.insertAll(momentList);
		}
		
		File fDir = new File(downloadDir);
		boolean mkdirSuc;
		if(!fDir.exists()){
			mkdirSuc = fDir.mkdirs();
			Log.e("MomentDownTask", "create download dir result = " + mkdirSuc);
		}
		File file;
		try {
			file = momentFile(moment.getFile());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if(file.exists()){
			Log.i("MomentDownTask", "delete moment file");
			file.delete();	
		}
		
		//设置文件大小
        RandomAccessFile fileWriter = null;	
		try {
		    fileWriter = new RandomAccessFile(file, "rwd");
			fileWriter.setLength(moment.getByteLength());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
		     try {
		    	 fileWriter.close();
			 } catch (IOException e) {
				e.printStackTrace();
			 }catch (Exception e){
				 e.printStackTrace();
			 }
		}
   }
	
	
	/**
	 * Sends progress -1, so the only length in the Intent is totalLength in the "finished" extra.
	 */
	private void sendBroadcast(String action, long totalLength, int id){
		sendBroadcast(action, -1, totalLength, id, null, null);
	}
	
	private void sendBroadcast(String action, long currentLength, long totalLength, int id){
		sendBroadcast(action, currentLength, totalLength, id, null, null);
	}
	
	
	private void sendBroadcast(String action, long totalLength, int id, String errMsg){
		sendBroadcast(action, -1, totalLength, id, errMsg, null);
	}
	
	private void sendBroadcast(String action, long totalLength, int id, TaskError taskError){
		sendBroadcast(action, -1, totalLength, id, null, taskError);
	}
	
	/**
	 * A single Intent reused for every broadcast; the synchronized sender overwrites all five
	 * extras each time, including tip and type as null when unused.
	 */
	private Intent intent;
	
	/**
	 * Resolves the name under downloadDir and rejects any name whose canonical path leaves that
	 * directory. Example with base /b: "x.mp4" gives /b/x.mp4, which passes; "../x.mp4" gives
	 * /x.mp4, which lacks the "/b/" prefix and throws. The trailing separator stops a sibling such
	 * as /b2/x from matching.
	 */
	private File momentFile(String name) throws IOException {
		File base = new File(downloadDir);
		File file = new File(base, name);
		String basePath = base.getCanonicalPath() + File.separator;
		if(!file.getCanonicalPath().startsWith(basePath)){
			throw new IOException("Invalid moment file name: " + name);
		}
		return file;
	}
	
	/**
	 * Callers of the four-argument overload pass (fileLength, finished), so "progress" holds the
	 * content length or -1 and "finished" holds the bytes read so far.
	 */
	private synchronized void sendBroadcast(String action, long currentLength, long totalLength, int id, String errMsg, TaskError taskError){
		if(intent == null){
			intent = new Intent();
		}
        intent.setAction(action);
        intent.putExtra("progress", currentLength);
        intent.putExtra("finished", totalLength);
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("tip", errMsg);
        intent.putExtra("type", taskError);
    	mContext.sendBroadcast(intent);
	}
	
	/**
	 * Returns true only when the LRU cache holds the file and the name resolves: the file is
	 * copied over the preallocated one, a completion broadcast is sent with finished equal to
	 * byteLength, and the row is upserted as complete. On false, the caller goes on to download
	 * over the network.
	 */
	private boolean tryLoadFromCache(CddMoment moment){
		String cachedPath = cacheService.getCachedPath(mContext, moment.getFile());
		if(cachedPath != null){
			String targetPath;
			try {
				targetPath = momentFile(moment.getFile()).getPath();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			FileUtils.copyFile(mContext, cachedPath, targetPath, false);
			sendBroadcast("moment_action_update", moment.getByteLength(), moment.getId());
			List<CddMoment> list = new ArrayList<CddMoment>();
			moment.setComplete(true);
			moment.setProgressLength(moment.getByteLength());
			list.add(moment);
			momentDao.upsertAll(list, false, "id=?", new String[]{String.valueOf(moment.getId())});
			return true;
		}
		return false;
	}
	
	/**
	 * Same copy as tryLoadFromCache without the broadcast or database update; the cache thread
	 * does both itself.
	 */
	private void copyFromCache(CddMoment moment){
		String cachedPath = cacheService.getCachedPath(mContext, moment.getFile());
		if(cachedPath != null){
			String targetPath;
			try {
				targetPath = momentFile(moment.getFile()).getPath();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			FileUtils.copyFile(mContext, cachedPath, targetPath, false);
		}
	}
	
	//下载视频到缓存线程
	private class CacheThread extends Thread{
		/**
		 * Filled by enqueue and trimmed by removeId from the synchronized outer methods; run()
		 * removes items under the same outer lock.
		 */
		private LinkedList<CddMoment> queue;
		
		public CacheThread(){
			queue = new LinkedList<CddMoment>();
		}
		
		public CddMoment findInQueue(CddMoment moment){
			CddMoment foundMoment = null;
			for(CddMoment queuedMoment : queue){
				if(moment.getId() == queuedMoment.getId()){
					foundMoment = queuedMoment;
					break;
				}
			}
			return foundMoment;
		}
		
		public boolean enqueue(CddMoment moment){
			if(!isQueued(moment)){
    			queue.add(moment);
    			Log.i("MomentDownTask", "add to cache queue, size = " + queue.size());
    			return true;
    		}
			return false;
		}
		
		/**
		 * Counts a moment as queued if it is being cached right now or is already waiting in the
		 * queue.
		 */
		private boolean isQueued(CddMoment moment){
			boolean downloading = moment.getId() == cachingId;
			boolean waiting = queue.contains(moment);
			return downloading || waiting;
		}
		
		public boolean hasId(int id){
			for(CddMoment queuedMoment : queue){
				if(id == queuedMoment.getId()){
					return true;
				}
			}
			return false;
		}
		
		public void removeId(int id){
			for(int i = 0; i < queue.size(); i ++){
				if(id == queue.get(i).getId()){
					queue.remove(i);
					break;
				}
			}
		}
		
		private void notifyFailure(int id, String tipIfFail){
			notifyError(id, tipIfFail, null);
		}
		
		/**
		 * Sends finished -1 with the error type. It clears cancelled only when no download is
		 * active, because that flag belongs to the download thread and resetting it mid-download
		 * would lose a pending cancel.
		 */
		private void notifyError(int id, String tipIfFail, TaskError taskError){
			sendBroadcast("moment_action_cache_update", -1, id, taskError);
			if(downloadingId == 0){
				cancelled = false;
			}
		}
		
		@Override
		public void run(){
			Log.i("MomentDownTask", "CacheThread run");
			while(true){
				long currentTime;
				BufferedInputStream input = null;
				BufferedOutputStream output = null;
				HttpURLConnection connection = null;
				DiskLruCache.Editor editor = null;
				CddMoment moment;
				// Checking for an empty queue and clearing cacheThread under the same lock as
				// cache() means a new moment can never be added to a thread that is already
				// exiting.
				synchronized(MomentDownloader.this){
					if(queue.size() == 0){
						cachingId = 0;
						cacheThread = null;
						return;
					}
					moment = queue.removeFirst();
					cachingId = moment.getId();
				}
				Log.i("MomentDownTask", "get first of queue in cache after remove, size = " + queue.size());
				try {
					// The cache entry is keyed by the moment's file name, and the data goes to
					// value index 0.
					editor =  cacheService.openEditor(moment.getFile());
					connection = (HttpURLConnection) new URL(mHost + moment.getSrcUrl()).
							openConnection();
					connection.setConnectTimeout(10*1000);//设置链接超时
		            connection.setDoInput(true);//打开读取开关
		            connection.setReadTimeout(10*1000);//设置读取超时
		            currentTime = System.currentTimeMillis();
					// A response code of 601 is raised as FileNotFoundException and reported with
					// TaskError.FILE_NO_FOUND.
					if(connection.getResponseCode() == 601){
						throw new FileNotFoundException("");
					}
		            input = new BufferedInputStream(connection.getInputStream(), 8192);
		            output = new BufferedOutputStream(editor.newOutputStream(0), 8192);
					if(connection.getResponseCode() == 200){
						int read = 0;
	    				// The content length is reported only when the moment's length was
	    				// unknown. Example: with byteLength 0 and Content-Length 5000, byteLength
	    				// becomes 5000 and broadcasts carry 5000; with byteLength already 5000,
	    				// they carry -1.
	    				long fileLength = connection.getContentLength();
	    				if(moment.getByteLength() == 0){
	    					moment.setByteLength(connection.getContentLength());
	    				}else{
	    					fileLength = -1;
	    				}
	    				long finished = 0;
	    				// Copies one byte at a time through the 8 KB buffered streams and sends at
	    				// most one progress broadcast per elapsed second.
	    				while(true){
    						read = input.read();
    						if(read == -1)break;
    						finished ++;
    						output.write(read);
    						
    						long tempTime = System.currentTimeMillis() - currentTime;
    						if(tempTime > 1000){
    							Log.i("MomentDownTask", "read moment data in cache,length=" + finished);
    							currentTime = System.currentTimeMillis();
    							sendBroadcast("moment_action_cache_update", fileLength, finished, moment.getId());
    						}
    					}
						// Flushing before commit ensures every byte reaches the entry. Nulling the
						// editor keeps the finally block from aborting the committed entry.
						output.flush();
						editor.commit();
						editor = null;
						String action = "moment_action_cache_update";
						// A download was requested during caching, so the cached file is copied
						// into the download directory, recorded as complete, and reported under
						// the download action.
						if(cacheCompletePending){
							copyFromCache(moment);
							List<CddMoment> list = new ArrayList<CddMoment>();
							moment.setComplete(true);
							moment.setProgressLength(finished);
							list.add(moment);
							momentDao.upsertAll(list, false, "id=?", new String[]{String.valueOf(moment.getId())});
							action = "moment_action_update";
							cacheCompletePending = false;
						}
	    				sendBroadcast(action, fileLength, finished, moment.getId());
					}else{
						//清除编辑缓存
						editor.abort();//关闭编辑，删除数据，别忘了！
						editor = null;
						Log.i("MomentDownTask", "down fail in cache");
						notifyFailure(moment.getId(), mContext.getString(R.string.tip_downFail));
					}
				} catch (MalformedURLException e) {
					Log.i("MomentDownTask", "MalformedURLException in cache");
					notifyFailure(moment.getId(), null);
					e.printStackTrace();
				} catch(FileNotFoundException e){
					Log.i("MomentDownTask", "FileNotFoundException in cache");
					notifyError(moment.getId(), null, TaskError.FILE_NO_FOUND);
					e.printStackTrace();
				}catch (IOException e) {
					Log.i("MomentDownTask", "IOException in cache");
					notifyFailure(moment.getId(), mContext.getString(R.string.tip_downFail));
					e.printStackTrace();
				} finally{
					// Reached when commit was never hit, for example after an exception, so the
					// partial entry is discarded.
					if(editor != null){
						try {
							editor.abort();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// cachingId is cleared here for every moment. download() is synchronized on
					// the same monitor, so calling it while this lock is held re-enters it.
					synchronized(MomentDownloader.this){
						cachingId = 0;
						// A moment requested for download while caching, which the cache did not
						// complete, is handed to the download queue.
						if(cacheCompletePending){
							cacheCompletePending = false;
							download(moment);
						}
					}
				    // Closes the connection and both streams; any exception, including from a
				    // missing stream, is only printed.
				    try {
			    		connection.disconnect();
			    		input.close();
			    		output.close();
			    	 } catch (Exception e) {
			    		e.printStackTrace();
			    	 }
				}
	        }
		}
	}
	
	//下载线程
	private class DownloadThread extends Thread{
		/**
		 * Filled by enqueue and trimmed by removeId from the synchronized outer methods; run()
		 * removes items under the outer lock.
		 */
		private LinkedList<CddMoment> queue;
		
		public DownloadThread(){
			queue = new LinkedList<CddMoment>();
		}
		
		public CddMoment findInQueue(CddMoment moment){
			CddMoment foundMoment = null;
			for(CddMoment queuedMoment : queue){
				if(moment.getId() == queuedMoment.getId()){
					foundMoment = queuedMoment;
					break;
				}
			}
			return foundMoment;
		}
		
		public void removeId(int id){
			for(int i = 0; i < queue.size(); i ++){
				if(id == queue.get(i).getId()){
					queue.remove(i);
					break;
				}
			}
		}
		
		/**
		 * Returns false while the moment is being cached: only the pending flag is set, and the
		 * cache thread either completes the download or re-queues it. Otherwise any waiting cache
		 * request for the same id is removed, and the moment is added unless it is already
		 * downloading or waiting.
		 */
		public boolean enqueue(CddMoment moment){
			//如果此视频正在缓存，标记为缓存完成后直接复制到下载目录
			if(cachingId == moment.getId()){
				cacheCompletePending = true;
			}else{
				//如果缓存队列中已有此视频，则取消缓存
				if(cacheThread != null 
						&& cacheThread.hasId(moment.getId())){
					cacheThread.removeId(moment.getId());
				}
				if(!isQueued(moment)){
	    			queue.add(moment);
	    			Log.i("MomentDownTask", "add to queue, size = " + queue.size());
	    			return true;
	    		}
			}
			return false;
		}
		
		private boolean isQueued(CddMoment moment){
			boolean downloading = moment.getId() == downloadingId;
			boolean waiting = queue.contains(moment);
			return downloading || waiting;
		}
		
		/**
		 * Broadcasts the failure with its tip, deletes the partial file if one was opened, and
		 * resets cancelled so the next moment is not stopped.
		 */
		private void notifyFailure(int id, File file, String tipIfFail){
			sendBroadcast("moment_action_update", -1, id, tipIfFail);
			if(file != null){
				file.delete();
			}
			cancelled = false;
		}
		
		@Override
		public void run(){
			Log.i("MomentDownTask", "DownloadThread run");
			while(true){
				long currentTime;
				CddMoment moment;
				// Resetting state and clearing downloadThread in the same lock as download()
				// ensures a new request starts a fresh thread rather than landing in a queue
				// nobody drains.
				synchronized(MomentDownloader.this){
					if(queue.size() == 0){
						downloadingId = 0;
						downloadThread = null;
						downloading = false;
						return;
					}
					downloading = true;
					moment = queue.removeFirst();
				}
				// The file is preallocated and the database row ensured before the cache check; on
				// a cache hit the copied file replaces it and the loop continues without entering
				// the try block.
				prepareFile(moment);
				downloadingId = moment.getId();
				Log.i("MomentDownTask", "get first of queue in download after remove, size = " + queue.size());
				if(tryLoadFromCache(moment)){
					Log.i("MomentDownTask", "this file had cache");
					continue;
				}
				InputStream input = null;
				RandomAccessFile fileWriter = null;
				HttpURLConnection connection = null;
				File file = null;
				try {
					connection = (HttpURLConnection) new URL(mHost + moment.getSrcUrl()).
							openConnection();
					connection.setConnectTimeout(10*1000);//设置链接超时
		            connection.setDoInput(true);//打开读取开关
		            connection.setReadTimeout(10*1000);//设置读取超时
					file = momentFile(moment.getFile());
					// Mode "rwd" writes each chunk synchronously to storage, starting at offset 0
					// over the preallocated file.
					fileWriter = new RandomAccessFile(file, "rwd");
	        		currentTime = System.currentTimeMillis();
					if(connection.getResponseCode() == 200){
						input = connection.getInputStream();
						int read = 0;
	    				byte[] buffer = new byte[4096];
	    				long fileLength = connection.getContentLength();
	    				if(moment.getByteLength() == 0){
	    					moment.setByteLength(connection.getContentLength());
	    				}else{
	    					fileLength = -1;
	    				}
	    				long finished = 0;
	    				while(true){
    						read = input.read(buffer);
    						if(read == -1)break;
    						finished += read;
    						long tempTime = System.currentTimeMillis() - currentTime;
    						if(tempTime > 1000){
    							Log.i("MomentDownTask", "read moment data in download,length=" + finished);
    							currentTime = System.currentTimeMillis();
    	    					sendBroadcast("moment_action_update", fileLength, finished, moment.getId());
    						}
    						// Cancellation is checked after the progress broadcast but before
    						// writing, so the chunk read when the flag is seen is dropped and
    						// notifyFailure then deletes the file.
    						if(cancelled){
    							break;
    						}
    						fileWriter.write(buffer, 0, read);
    					}
	    				if(cancelled){
	    					notifyFailure(moment.getId(), file, null);
	    				}else{
	    					sendBroadcast("moment_action_update", fileLength, finished, moment.getId());
	    					List<CddMoment> list = new ArrayList<CddMoment>();
	    					moment.setComplete(true);
	    					moment.setProgressLength(finished);
	    					list.add(moment);
	    					momentDao.upsertAll(list, false, "id=?", new String[]{String.valueOf(moment.getId())});
	    				}
					}else{
						Log.i("MomentDownTask", "down fail in download");
						notifyFailure(moment.getId(), file, mContext.getString(R.string.tip_downFail));
					}
				} catch (MalformedURLException e) {
					Log.i("MomentDownTask", "MalformedURLException in download");
					notifyFailure(moment.getId(), file, null);
					e.printStackTrace();
				} catch(FileNotFoundException e){
					Log.i("MomentDownTask", "FileNotFoundException in download");
					notifyFailure(moment.getId(), file, null);
					e.printStackTrace();
				}catch (IOException e) {
					Log.i("MomentDownTask", "IOException in download");
					notifyFailure(moment.getId(), file, mContext.getString(R.string.tip_downFail));
					e.printStackTrace();
				} finally{
					// Clearing the id here means a cancel() arriving after this transfer goes down
					// the queue-removal path instead of setting the cancelled flag.
					downloadingId = 0;
				    try {
			    		connection.disconnect();
			    		fileWriter.close();
			    		input.close();
			    	 } catch (Exception e) {
			    		e.printStackTrace();
			    	 }
				}
	        }
		}
	}
}
