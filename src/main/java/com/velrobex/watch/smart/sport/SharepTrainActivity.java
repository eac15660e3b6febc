/*
 * Displays the image file named by the "img" extra. From the toolbar's right text, it sends that
 * file to the system share chooser as an image/png stream.
 */
package com.velrobex.watch.smart.sport;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;

import java.io.File;

/**
 * 分享运动截图：显示 "img" 指向的图片，右上角交给系统分享
 */
@Route(path = "/watch/SharepTrainActivity")
public class SharepTrainActivity extends ToolBarActivity {
    private String imgPath;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.train_share_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.train_share_title);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        imgPath = getIntent().getStringExtra("img");
        ImageView imageView = findViewById(R.id.train_share_img);
        // A null path or an absent file leaves the image empty without failing; share still runs
        // for any non-null path.
        if (imgPath != null && new File(imgPath).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }
        setRightRText(getString(R.string.train_share_title));
        toobar().setOnRightClickListener(v -> share());
    }

    private void share() {
        if (imgPath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        Uri uri;
        try {
            // The FileProvider authority is the package name plus ".fileprovider". It throws
            // IllegalArgumentException when the file lies outside its configured paths, and a
            // plain file Uri is used instead.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imgPath));
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(new File(imgPath));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content Uri without holding storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.train_share_title)));
    }
}
