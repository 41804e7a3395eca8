/*
 * Shows a screen that displays a string from the launching intent, toasts the text that a service
 * found through ARouter returns for a fixed phrase, and loads an image or GIF from a URL into an
 * image view. onCreate sets the order: the layout comes first, then initViews looks up the views,
 * and only then can loadImage use the imageView field that initViews fills.
 */
package com.solsalor.edu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalor.common.providers.IBasicModuleService;
import com.solsalor.common.utils.GlideImageLoader;

@Route(path = "/module_edu/edu")
public class EduActivity extends AppCompatActivity {

    private ImageView imageView;
    private TextView paramText;

    private String param;

    private void loadImage(String url) {
        GlideImageLoader.loadGifOrImage(getBaseContext(), url, imageView, true);
    }

    private void initViews() {
        imageView = findViewById(R.id.image_view);
        paramText = findViewById(R.id.text_param);
        param = getIntent().getStringExtra("param");
        paramText.setText(param);
    }

    private void showBasicInfo() {
        // The cast relies on the route resolving to an IBasicModuleService. If navigation() gives
        // null, the resolve call below throws a NullPointerException.
        IBasicModuleService basicModuleService = (IBasicModuleService) ARouter.getInstance()
                .build("/module_basic/interface/basic_service")
                .navigation();

        String content = basicModuleService.resolve("i love you");
        Log.i("[EduActivity]", "showBasicInfo() : tag_01");
        Toast.makeText(EduActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu);

        initViews();

        showBasicInfo();

        loadImage("http://ww1.sinaimg.cn/mw600/6345d84ejw1dvxp9dioykg.gif");

        Fragment test = (Fragment) ARouter.getInstance().build("/module_edu/test_fragment").navigation();
    }
}
