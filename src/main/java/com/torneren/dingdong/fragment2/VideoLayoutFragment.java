/*
 * Plays one video, taking the first entries of the cover and source argument lists. Without a
 * cover the source is loaded into the video view straight away; with a cover, pressing play binds
 * FileDownService, which either returns an already-downloaded file path or downloads the URL while
 * reporting progress. Service callbacks and local events become Handler messages (1 progress, 2
 * file ready, 3 queued or started, 4 failure), so handlerMessage applies them to the views on the
 * handler's thread. onDestroy removes the download listener and unbinds if a bind was made.
 */
package com.torneren.dingdong.fragment2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torneren.dingdong.R;
import com.torneren.dingdong.service.FileDownService;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.CddProgressBar;
import com.torneren.dingdong.widget.SocialImageView;
import com.torneren.dingdong.widget.SocialVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoLayoutFragment extends Fragment {

    private SocialVideoView mVideoView;
    private SocialImageView mVideoCover;
    private ImageButton mPlayBtn;
    private CddProgressBar mDownloadProgressBar;

    private String mCoverUrl;
    private String mVideoUrl;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the fragment, and queued messages are handled there.
     */
    private VideoHandler handler = new VideoHandler(this);

    /**
     * Holds the fragment only weakly, so pending messages do not keep it alive; a message arriving
     * after the fragment is collected is dropped.
     */
    private static class VideoHandler extends Handler {
        private final WeakReference<VideoLayoutFragment> fragmentRef;

        private VideoHandler(VideoLayoutFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoLayoutFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handlerMessage(msg);
            }
        }
    }

    /**
     * Set on connection and cleared in onDestroy; playOrDownload uses its null state to choose
     * between binding and reusing the service.
     */
    private FileDownService.DownloadBinder mBinder;
    private FileDownService.DownloadListener mListener;
    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean mBound;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i("VideoLayoutFragment", "onServiceConnected");
            mBinder = (FileDownService.DownloadBinder) binder;
            // Events for other URLs are ignored. onFail hides the progress bar and shows the play
            // button again.
            mListener = new FileDownService.DownloadListener() {
                @Override
                public void onQueue(String url) {
                    Log.i("VideoLayoutFragment", "onQueue, url=" + url);
                    if (mVideoUrl.equals(url)) {
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onStart(String url, long length) {
                    Log.i("VideoLayoutFragment", "onStart, url=" + url + ",length=" + length);
                    if (mVideoUrl.equals(url)) {
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onProgressUpdate(String url, int progress) {
                    Log.i("VideoLayoutFragment", "onProgressUpdate, url=" + url + ",progress=" + progress);
                    if (mVideoUrl.equals(url)) {
                        // Message 1 carries the percentage in arg1 for the progress bar.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(String url, String path) {
                    Log.i("VideoLayoutFragment", "onSuccess, url=" + url + ",path=" + path);
                    if (mVideoUrl.equals(url)) {
                        // Message 2 carries the local file path in obj; handlerMessage switches
                        // playback to it.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFail(String url) {
                    Log.i("VideoLayoutFragment", "onFail, url=" + url);
                    if (mVideoUrl.equals(url)) {
                        handler.sendEmptyMessage(4);
                    }
                }
            };
            mBinder.setListener(mListener);
            String filePath = mBinder.getFilePath(mVideoUrl);
            if (filePath != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = filePath;
                handler.sendMessage(msg);
            } else {
                mBinder.download(mVideoUrl);
            }
        }
    };

    public static VideoLayoutFragment newInstance(Bundle bundle) {
        VideoLayoutFragment fragment = new VideoLayoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only replaces the source; initVideoCover loads and starts it only when there is no cover, so
     * with a cover the new URL is used on the next play press.
     */
    public void resetVideoUrl(String videoUrl){
        mVideoUrl = videoUrl;
        initVideoCover();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_video, container, false);
        Bundle bundle = getArguments();
        ArrayList<String> coverUrls = bundle.getStringArrayList("cover");
        // Only the first entry of each list is used; a missing or empty list leaves the field
        // null, and a null cover means playback starts without waiting for a press.
        if (coverUrls != null && coverUrls.size() > 0) {
            mCoverUrl = coverUrls.get(0);
        }
        ArrayList<String> videoUrls = bundle.getStringArrayList("source");
        if (videoUrls != null && videoUrls.size() > 0) {
            mVideoUrl = videoUrls.get(0);
        }

        initView(view);
        initEvent();
        // Must follow initView and initEvent, since it may load and start the video in those
        // views.
        initVideoCover();
        return view;
    }

    private void initView(View view) {
        mVideoView = (SocialVideoView) view.findViewById(R.id.id_video);
        // Keep the video surface from being drawn on top of the window
        mVideoView.setZOrderOnTop(false);

        mVideoCover = (SocialImageView) view.findViewById(R.id.id_cover);
        mPlayBtn = (ImageButton) view.findViewById(R.id.id_playBtn);
        mDownloadProgressBar = (CddProgressBar) view.findViewById(R.id.id_progress);
    }

    private void initEvent() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reappears on playback error, completion or download failure.
                mPlayBtn.setVisibility(View.INVISIBLE);
                playOrDownload();
            }
        });
    }

    private void initVideoCover() {
        // With a cover nothing happens here: the cover stays visible until a file path arrives as
        // message 2.
        if (mCoverUrl == null) {
            mVideoCover.setVisibility(View.INVISIBLE);
            initVideo(mVideoUrl);
            playVideo();
        }
    }

    /**
     * Without a cover the loaded source is started directly. With a cover the first press binds
     * the service and leaves the rest to onServiceConnected; later presses ask the binder for a
     * downloaded file or start a download.
     */
    private void playOrDownload() {
        if (mCoverUrl == null) {
            playVideo();
        } else {
            if (mBinder == null) {
                Intent intent = new Intent(getActivity(), FileDownService.class);
                mBound = getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } else {
                String filePath = mBinder.getFilePath(mVideoUrl);
                if (filePath != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = filePath;
                    handler.sendMessage(msg);
                } else {
                    mBinder.download(mVideoUrl);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before unbinding so the service stops calling into this
        // fragment; clearing the binder means a later play would bind again.
        if (mBound) {
            if (mBinder != null) {
                mBinder.removeListener(mListener);
            }
            getActivity().unbindService(mConnection);
            mBound = false;
            mBinder = null;
        }
        super.onDestroy();
    }

    private void initVideo(String videoPath) {
        // A null or empty path leaves the view and its listeners untouched.
        if (!StringUtils.isEmpty(videoPath)) {
            mVideoView.setVideoPath(videoPath);
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Log.i("VideoLayoutFragment", "videoView onError");
                    mPlayBtn.setVisibility(View.VISIBLE);
                    mVideoView.seekTo(0);
                    return true;
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i("VideoLayoutFragment", "videoView onCompletion");
                    mPlayBtn.setVisibility(View.VISIBLE);
                    mVideoView.seekTo(0);
                }
            });

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // With no cover a prepared video is paused and rewound to 0; with a cover, a
                    // file that just became ready is started as soon as it is prepared.
                    if (mCoverUrl == null) {
                        mVideoView.pause();
                        mVideoView.seekTo(0);
                    } else {
                        playVideo();
                    }
                }
            });
        }
    }

    private void playVideo() {
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mDownloadProgressBar.setProgress(msg.arg1);
                break;
            case 2:
                // The downloaded path replaces the source, and the progress bar and the cover are
                // both hidden before playback starts.
                String videoPath = msg.obj.toString();
                initVideo(videoPath);
                mDownloadProgressBar.setVisibility(View.INVISIBLE);
                mVideoCover.setVisibility(View.INVISIBLE);
                playVideo();
                break;
            case 3:
                // Queue and start both reset the bar to 0 and show it, so a repeated download
                // begins from an empty bar.
                mDownloadProgressBar.setProgress(0);
                mDownloadProgressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                // On failure the bar is hidden and the play button shown so the user can try
                // again.
                mDownloadProgressBar.setVisibility(View.INVISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
