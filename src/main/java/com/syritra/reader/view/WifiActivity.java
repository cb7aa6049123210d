/*
 * Runs a LocalServer on port 2020 while the activity is alive and shows the address a browser can
 * use, or an error text. The server starts in onCreate and is stopped in onDestroy before the base
 * class tears the activity down.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.syritra.reader.R;
import com.syritra.reader.server.LocalServer;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;

import java.io.IOException;

public class WifiActivity extends BaseActivity {

    @BindView(R.id.tvSite)
    TextView tvSite;

    private LocalServer server;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);

        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);

        startServer();
    }

    @Override
    protected void onDestroy() {
        stopServer();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "wifi传书";
    }

    private void startServer() {
        // The port must match the 2020 in the address shown to the user.
        server = new LocalServer(2020, this);
        try {
            server.start();
            String ip = NetworkUtils.getIPAddress(true);
            // An empty IP means no usable network address, but the server started above keeps
            // running.
            if (StringUtils.isEmpty(ip)) {
                tvSite.setText("网络错误");
            } else {
                tvSite.setText("http://" + ip + ":2020");
            }
        } catch (IOException e) {
            e.printStackTrace();
            tvSite.setText("传书服务启动失败");
        }
    }

    private void stopServer() {
        // The server is null only if startServer was never reached.
        if (server != null) {
            server.stop();
        }
    }
}
