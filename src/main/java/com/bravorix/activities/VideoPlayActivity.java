/*
 * Takes the video address from the launching intent, hooks a media controller to the video view
 * and asks for playback right away; VideoView begins playing once the stream is prepared.
 */
package com.bravorix.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bravorix.R;

/**
 * Plays a product video. ProductDetailActivity hands the video's url under "product_id".
 */
public class VideoPlayActivity extends AppCompatActivity {
    private VideoView mVideoView;
    private String mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_layout);
        mVideoUrl = getIntent().getStringExtra("product_id");
        Log.e("video url ", "" + mVideoUrl);

        mVideoView = (VideoView) findViewById(R.id.vv_product_video);
        // The controller gives play/pause and seeking over the video.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        // The intent's string is parsed as it is, so a missing extra reaches Uri.parse as null.
        mVideoView.setVideoURI(Uri.parse(mVideoUrl));
        mVideoView.requestFocus();
        mVideoView.start();
    }
}
