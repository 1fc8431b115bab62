/*
 * Plays a social post's video inline, first downloading it through FileDownService when no cached
 * file exists. The constructor binds the service. Once it connects, a listener that only passes
 * events for the current video URL turns download events into UIHandler messages, and
 * handlerMessage updates the progress bar and starts playback on the handler's thread. Play button
 * clicks drive a small state machine held in mVideoType. init or resetVideoUrl sets the URLs, and
 * destroy removes the listener and unbinds.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.service.FileDownService;
import com.torneren.dingdong.service.LruDiskCache;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.widget.CddProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 社区动态中视频显示界面
 */
public class SocialVideoLayout extends RelativeLayout {
    private static final String TAG = SocialVideoLayout.class.getSimpleName();

    /**
     * Values of Message.what for UIHandler, interpreted only in handlerMessage.
     */
    private static final int HANDLER_PROGRESS_CUR = 1;
    private static final int HANDLER_VIDEO_INIT = 2;
    private static final int HANDLER_PROGRESS_SHOW = 3;
    private static final int HANDLER_PROGRESS_HIDE = 4;
    private static final int HANDLER_VIDEO_INIT_PLAY = 5;

    private com.torneren.dingdong.widget.SocialVideoView mVideoView;
    private com.torneren.dingdong.widget.SocialImageView mVideoCover;
    private ImageButton mPlayBtn;
    private CddProgressBar mDownloadProgressBar;

    /**
     * Null until onServiceConnected runs, and playButtonClick does nothing while it is null.
     */
    private FileDownService.DownloadBinder mBinder;
    private FileDownService.DownloadListener mListener;

    private LruDiskCache mDiskCache;

    /**
     * Created while the layout is being constructed, so it runs messages on the constructing
     * thread's looper, normally the main thread.
     */
    private UIHandler mHandler = new UIHandler(this);

    /**
     * Playback state, changed both by clicks and by handler messages.
     */
    private VideoType mVideoType = VideoType.IDLE;

    private String mCoverUrl;
    private String mVideoUrl;

    public SocialVideoLayout(Context context) {
        this(context, null);
    }

    public SocialVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intent intent = new Intent(getContext(), FileDownService.class);
        // Binding is asynchronous: the connection callback arrives later through the main looper,
        // after the views below exist, so it can use them.
        getContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        View view = View.inflate(context, R.layout.fragment_layout_video, this);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        mVideoView = (com.torneren.dingdong.widget.SocialVideoView) view.findViewById(R.id.id_video);
        // Passing false keeps the video surface behind the window, so the cover image and play
        // button draw over it.
        mVideoView.setZOrderOnTop(false);
        mVideoCover = (com.torneren.dingdong.widget.SocialImageView) view.findViewById(R.id.id_cover);
        mPlayBtn = (ImageButton) view.findViewById(R.id.id_playBtn);
        mDownloadProgressBar = (CddProgressBar) view.findViewById(R.id.id_progress);
    }

    private void initEvent() {
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoUrl == null) {
                    Toast.makeText(getContext(), R.string.tip_invalidVideoUrl, Toast.LENGTH_SHORT).show();
                } else {
                    playButtonClick();
                }
            }
        });
    }

    /**
     * 根据参数进行初始化
     */
    public void init(List<String> coverUrls, List<String> videoUrls) {
        // Only the first element of each list is used, and a null or empty list clears the
        // matching URL.
        if (coverUrls != null && coverUrls.size() > 0) {
            mCoverUrl = coverUrls.get(0);
        } else {
            mCoverUrl = null;
        }
        if (videoUrls != null && videoUrls.size() > 0) {
            mVideoUrl = videoUrls.get(0);
        } else {
            mVideoUrl = null;
        }

        initVideoCover();
    }

    /**
     * Replaces only the video URL; the cover URL and mVideoType keep their values.
     */
    public void resetVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
        initVideoCover();
    }

    /**
     * With a cover, the video view is hidden behind the cover image. With only a video URL, the
     * video view is shown directly. With neither, the cover view gets the placeholder and both
     * visibilities stay as they were.
     */
    private void initVideoCover() {
        if (mCoverUrl != null) {
            mVideoView.setVisibility(GONE);
            mVideoCover.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(mCoverUrl, mVideoCover, ImageOptions.getPhotoOptions());
        } else if (mVideoUrl != null) {
            mVideoView.setVisibility(VISIBLE);
            mVideoCover.setVisibility(GONE);
        } else {
            mVideoCover.setImageResource(R.drawable.photo_default_16_9);
        }
    }

    /**
     * 点击按钮触发事件，根据当前状态及传入的路径参数进行判断，处理点击事件
     */
    private void playButtonClick() {
        // Example starting from IDLE with a cached file: the state becomes PLAY, the video starts
        // and the icon turns transparent. A second click gives PAUSE with the pause icon, and a
        // third click resumes playback.
        if (mBinder != null) {
            switch (mVideoType) {
                case IDLE:
                    // The cached path is passed to the video view here, so a URL changed after
                    // connect is played.
                    String path = mBinder.getFilePath(mVideoUrl);
                    if (path != null) {
                        mVideoType = VideoType.PLAY;
                        initVideo(path);
                        playVideo();
                        mPlayBtn.setImageResource(R.color.transparent);
                    } else {
                        // The state stays DOWNLOAD, and clicks are ignored, until
                        // HANDLER_VIDEO_INIT_PLAY or HANDLER_PROGRESS_HIDE sets IDLE again.
                        mVideoType = VideoType.DOWNLOAD;
                        mBinder.download(mVideoUrl);
                    }
                    break;
                case PLAY:
                    mVideoType = VideoType.PAUSE;
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.social_video_pause);
                    break;
                case PAUSE:
                    mVideoType = VideoType.PLAY;
                    mVideoView.start();
                    mPlayBtn.setImageResource(R.color.transparent);
                    break;
                case DOWNLOAD:
                    break;
            }
        }
    }

    private void initVideo(String path) {
        mVideoView.setVideoPath(path);

        // Returning true marks the error as handled, so VideoView does not run its own error
        // handling. Both errors and completion reset the layout through videoPlayFinish.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "videoView onError");
                videoPlayFinish();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "videoView onCompletion");
                videoPlayFinish();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "videoView onPrepared");
                // The cover stays over the video until the player reports that it is prepared.
                mVideoCover.setVisibility(GONE);
            }
        });
    }

    /**
     * 视频播放完成后，播放按钮重新占位，视频恢复到初始状态
     */
    private void videoPlayFinish() {
        // Without a cover URL, the video view stays visible after playback ends.
        if (mCoverUrl != null) {
            mVideoCover.setVisibility(VISIBLE);
            mVideoView.setVisibility(INVISIBLE);
        }
        mVideoType = VideoType.IDLE;
        mPlayBtn.setImageResource(R.drawable.social_video_play);
        mVideoView.seekTo(0);
        mVideoView.clearFocus();
    }

    private void playVideo() {
        Log.i(TAG, "video play");
        mVideoView.setVisibility(VISIBLE);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    /**
     * 视频类型定义
     */
    private enum VideoType {
        IDLE,
        DOWNLOAD,
        PLAY,
        PAUSE
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            mBinder = (FileDownService.DownloadBinder) service;

            // Each callback only posts a message, so all view changes happen in handlerMessage on
            // the handler's thread.
            mListener = new FileDownService.DownloadListener() {
                @Override
                public void onQueue(String url) {
                    Log.i(TAG, "onQueue, url=" + url);
                    // Events for other URLs are dropped, as are all events while mVideoUrl is
                    // null.
                    if (mVideoUrl != null && mVideoUrl.equals(url)) {
                        mHandler.sendEmptyMessage(HANDLER_PROGRESS_SHOW);
                    }
                }

                @Override
                public void onStart(String url, long length) {
                    Log.i(TAG, "onStart, url=" + url + ",length=" + length);
                    if (mVideoUrl != null && mVideoUrl.equals(url)) {
                        mHandler.sendEmptyMessage(HANDLER_PROGRESS_SHOW);
                    }
                }

                @Override
                public void onProgressUpdate(String url, int progress) {
                    Log.i(TAG, "onProgressUpdate, url=" + url + ",progress=" + progress);
                    if (mVideoUrl != null && mVideoUrl.equals(url)) {
                        // Message.obtain takes a message from the shared pool instead of
                        // allocating one. The progress value travels in arg1 and is passed
                        // unchanged to setProgress.
                        Message message = Message.obtain();
                        message.what = HANDLER_PROGRESS_CUR;
                        message.arg1 = progress;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(String url, String path) {
                    Log.i(TAG, "onSuccess, url=" + url + ",path=" + path);
                    if (mVideoUrl != null && mVideoUrl.equals(url)) {
                        Message message = Message.obtain();
                        message.what = HANDLER_VIDEO_INIT_PLAY;
                        // The downloaded file's path travels in obj and is read back with
                        // toString.
                        message.obj = path;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFail(String url) {
                    Log.i(TAG, "onFail, url=" + url);
                    if (mVideoUrl != null && mVideoUrl.equals(url)) {
                        mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
                    }
                }

            };
            mBinder.setListener(mListener);

            // After connecting, the layout shows the current URL's state. A cached file is
            // prepared without playing and mVideoType stays IDLE, so the first click takes the
            // cached path. Otherwise getStatus decides whether the progress bar appears, and
            // mVideoType is left unchanged.
            String path = mBinder.getFilePath(mVideoUrl);
            if (path != null) {
                Message message = Message.obtain();
                message.what = HANDLER_VIDEO_INIT;
                message.obj = path;
                mHandler.sendMessage(message);
            } else {
                int status = mBinder.getStatus(mVideoUrl);
                if (status != -1) {
                    mHandler.sendEmptyMessage(HANDLER_PROGRESS_SHOW);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * A static class with a weak reference, so queued messages do not keep the layout reachable.
     * Once the layout is collected, messages are dropped.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<SocialVideoLayout> mLayout;

        private UIHandler(SocialVideoLayout layout) {
            mLayout = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            SocialVideoLayout layout = mLayout.get();
            if (layout != null) {
                layout.handlerMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread and is the only place where download events touch the views.
     */
    private void handlerMessage(Message message) {
        switch (message.what) {
            case HANDLER_PROGRESS_CUR:
                mDownloadProgressBar.setProgress(message.arg1);
                break;
            case HANDLER_VIDEO_INIT:
                initVideo(message.obj.toString());
                mDownloadProgressBar.setVisibility(INVISIBLE);
                break;
            // Used for queued, started and already running downloads. The bar restarts from 0 each
            // time, so a repeated show resets the visible progress.
            case HANDLER_PROGRESS_SHOW:
                mPlayBtn.setImageResource(R.color.transparent);
                mDownloadProgressBar.setProgress(0);
                mDownloadProgressBar.setVisibility(VISIBLE);
                break;
            case HANDLER_PROGRESS_HIDE:
                // A failed download returns the state to IDLE, so the next click asks the service
                // again.
                mVideoType = VideoType.IDLE;
                mDownloadProgressBar.setVisibility(INVISIBLE);
                mPlayBtn.setImageResource(R.drawable.social_video_play);
                break;
            case HANDLER_VIDEO_INIT_PLAY:
                // The state is set to IDLE while the downloaded video plays, so a click during
                // this playback goes through the IDLE branch of playButtonClick.
                mVideoType = VideoType.IDLE;
                initVideo(message.obj.toString());
                mDownloadProgressBar.setVisibility(INVISIBLE);
                playVideo();
                break;
        }
    }

    public void destroy() {
        // Unbinds whether or not onServiceConnected has run yet.
        if (mBinder != null) {
            // Removing the listener first stops download events from reaching this layout after it
            // is torn down.
            mBinder.removeListener(mListener);
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound, so
        // destroy should be called only once.
        getContext().unbindService(mConnection);
    }
}
