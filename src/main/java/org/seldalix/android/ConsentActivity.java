/*
 * Gates the game behind a one-time consent screen. On creation it reads a boolean flag from a
 * private preferences file. If the flag is set, it forwards straight to PythonSDLActivity and
 * finishes. Otherwise it builds the whole screen in code, with no layout resource. Agreeing writes
 * the flag before forwarding, so later launches skip the screen, while declining finishes and ends
 * the process without writing anything. The flag is only ever set to true here, so once agreed the
 * screen stays skipped for as long as the app's stored data remains.
 */
package org.seldalix.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Privacy consent screen shown before the game starts, until the user agrees.
 * Dark background with gold text.
 */
public class ConsentActivity extends Activity {

    /**
     * Name of the preferences file used by both the read in onCreate and the write in the agree
     * handler; changing it in only one place would make an earlier agreement unreadable and show
     * the screen again.
     */
    private static final String PREFS_NAME = "privacy_prefs";
    private static final String KEY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title removal and fullscreen flags must come before any content is set, because
        // requestWindowFeature fails once setContentView has run, and here that only happens at
        // the end of buildConsentUI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key defaults to false, so a first install or cleared app data shows the
        // consent screen.
        boolean agreed = prefs.getBoolean(KEY_AGREED, false);

        if (agreed) {
            launchGame();
        } else {
            buildConsentUI();
        }
    }

    private void buildConsentUI() {
        // Main layout
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(Color.parseColor("#0f0d1a"));
        main.setGravity(Gravity.CENTER);
        main.setPadding(dp(24), dp(40), dp(24), dp(24));

        // Title
        TextView title = new TextView(this);
        title.setText("用户协议与隐私政策");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setTextColor(Color.parseColor("#d4a942"));
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(0, 0, 0, dp(16));
        main.addView(title);

        // Divider
        View divider1 = new View(this);
        // The 0x50 alpha prefix draws the gold line at about 31% opacity (80/255).
        divider1.setBackgroundColor(Color.parseColor("#50d4a942"));
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        divLp.bottomMargin = dp(12);
        main.addView(divider1, divLp);

        // Scrollable body text
        ScrollView scroll = new ScrollView(this);
        // Height 0 with weight 1 lets the scroll view take whatever vertical space the title,
        // dividers and button row leave, so long text scrolls instead of pushing the buttons off
        // screen.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        scrollLp.bottomMargin = dp(12);

        TextView body = new TextView(this);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        body.setTextColor(Color.parseColor("#c0b8a8"));
        // Adds 3 dp of extra space between lines, while the multiplier of 1 keeps the font's
        // normal line height.
        body.setLineSpacing(dp(3), 1f);
        body.setPadding(dp(8), dp(4), dp(8), dp(4));

        String html =
            "<b><font color='#d4a942'>隐私政策</font></b><br/><br/>" +
            "欢迎使用《权谋之庭》（以下简称\"本游戏\"）。" +
            "开发者Moonbrook的工作室非常重视您的隐私保护。" +
            "请在使用前仔细阅读以下内容：<br/><br/>" +

            "<b><font color='#d4a942'>1. 个人信息收集</font></b><br/>" +
            "本游戏为纯单机游戏，<b>不会收集、上传或分享您的任何个人信息</b>。" +
            "游戏存档仅保存在您的本地设备上，不会传输至任何服务器。<br/><br/>" +

            "<b><font color='#d4a942'>2. 传感器使用</font></b><br/>" +
            "本游戏基于Ren'Py引擎开发，引擎底层框架（SDL）会访问设备传感器" +
            "（如加速度计、陀螺仪），仅用于检测屏幕方向以适配横竖屏显示。" +
            "传感器数据仅在本地使用，不会被收集、存储或上传。<br/><br/>" +

            "<b><font color='#d4a942'>3. 第三方SDK说明</font></b><br/>" +
            "本游戏使用以下引擎自带组件：<br/>" +
            "- <b>视频播放组件</b>（video_play_edit_sdk）：用于播放游戏内过场动画，" +
            "可能访问传感器以适配显示方向。该组件不会收集或上传任何个人信息。<br/>" +
            "本游戏未集成任何广告SDK、统计SDK、推送SDK或社交SDK。<br/><br/>" +

            "<b><font color='#d4a942'>4. 存储权限</font></b><br/>" +
            "本游戏使用设备本地存储空间保存游戏进度（存档）和用户设置。" +
            "存储权限仅用于读写游戏自身的存档文件，" +
            "不会访问您设备上的其他文件（如照片、通讯录等）。<br/><br/>" +

            "<b><font color='#d4a942'>5. 网络访问</font></b><br/>" +
            "本游戏不需要网络连接，不会访问互联网，不会与任何服务器通信。<br/><br/>" +

            "<b><font color='#d4a942'>6. 用户权利</font></b><br/>" +
            "您可以随时通过卸载游戏来删除所有本地数据。" +
            "如有疑问请联系开发者：contact@studio.example<br/><br/>" +

            "<b><font color='#d4a942'>7. 适龄提示</font></b><br/>" +
            "本游戏适合12岁及以上用户。游戏包含中世纪宫廷题材的虚构剧情。<br/><br/>" +

            "<small><font color='#6a5e48'>版本：2.1 | 更新日期：2026年3月 | 开发者：Moonbrook的工作室</font></small>";

        // FROM_HTML_MODE_LEGACY turns the b, font color, br and small tags into styled spans; this
        // overload of fromHtml needs API level 24 or higher.
        body.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        scroll.addView(body);
        main.addView(scroll, scrollLp);

        // Divider
        View divider2 = new View(this);
        divider2.setBackgroundColor(Color.parseColor("#50d4a942"));
        LinearLayout.LayoutParams div2Lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        div2Lp.bottomMargin = dp(16);
        main.addView(divider2, div2Lp);

        // Button row
        LinearLayout btnRow = new LinearLayout(this);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        btnRow.setGravity(Gravity.CENTER);

        // Decline button
        Button declineBtn = new Button(this);
        declineBtn.setText("不同意（退出）");
        declineBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        declineBtn.setTextColor(Color.parseColor("#8a7e60"));
        declineBtn.setBackgroundColor(Color.TRANSPARENT);
        declineBtn.setPadding(dp(16), dp(10), dp(16), dp(10));
        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first, and System.exit(0) then ends the whole process at once; no
                // preference is written, so the screen returns on the next launch.
                finish();
                System.exit(0);
            }
        });

        // Agree button
        Button agreeBtn = new Button(this);
        agreeBtn.setText("同意并继续");
        agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        agreeBtn.setTextColor(Color.parseColor("#0f0d1a"));
        agreeBtn.setTypeface(null, Typeface.BOLD);
        agreeBtn.setPadding(dp(24), dp(10), dp(24), dp(10));

        // Round button drawable
        GradientDrawable btnShape = new GradientDrawable();
        btnShape.setColor(Color.parseColor("#d4a942"));
        btnShape.setCornerRadius(dp(6));
        // A solid gold rectangle with 6 dp corners replaces the default button background.
        agreeBtn.setBackground(btnShape);

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory value at once and writes to disk asynchronously, so
                // the launch that follows does not wait on storage.
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                        .putBoolean(KEY_AGREED, true).apply();
                launchGame();
            }
        });

        // One params object is shared by both buttons, giving each 16 dp side margins, so the two
        // sit 32 dp apart.
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(dp(16), 0, dp(16), 0);

        btnRow.addView(declineBtn, btnLp);
        btnRow.addView(agreeBtn, btnLp);
        main.addView(btnRow);

        setContentView(main);
    }

    private void launchGame() {
        Intent intent = new Intent(this, PythonSDLActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the game in a fresh task and removes the
        // existing one, so pressing back from the game does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing also covers the path from onCreate, where the game starts before any content
        // has been set.
        finish();
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels using the current display density, then
        // truncates; for example, at density 2.75, dp(3) gives 8.25, which the cast turns into 8.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
