/*
 * Shows one server-rendered blood pressure report in a WebView and exports it. The report id and
 * title come from the launching intent, and the report URL carries the user's units and locale. To
 * export as an image, the user picks save or share in a popup; this sets operateFlag and calls the
 * page script genPicByH5, and the page calls back exportPic on the "Android" interface, which
 * starts GenPicTask. genFlag keeps exports from overlapping: it is cleared when a generation
 * starts and set again when a page load finishes or the task reports back. A separate PDF path,
 * exportPDFFile and then onLayoutSuccess, drives a PrintDocumentAdapter through runtime-generated
 * callbacks, with both steps sharing the pdffile, descriptor, ranges and printAdapter fields.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.dx.stock.ProxyBuilder;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.asynctask.GenPicTask;
import com.ixnofen.bpbuddy.asynctask.OnTaskFinishedListener;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.controller.custom.SelectPicPopupWindow;
import com.ixnofen.bpbuddy.utils.PhoneUtils;

import id.gits.baso.BasoProgressView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class DetailedReportActivity extends Activity {

  public static final String TAG = "bp-SeriesActivity";
  private ImageView backButton;
  private ImageView exportButton;
  private WebView myVebView;
  private Context context;
  private BasoProgressView mBasoProgressView;
  private String reportId;
  private String title;
  /**
   * True when no image export is running; gates genPicByHtml and whether a new menu choice may
   * change operateFlag.
   */
  private Boolean genFlag = true;
  /**
   * Stays "" until the first menu choice, then holds "save" or "share", which is passed to
   * GenPicTask and checked for the success toast.
   */
  private String operateFlag = "";
  private File pdffile;
  private File dexCacheFile;
  private PrintDocumentAdapter printAdapter;
  private ParcelFileDescriptor descriptor;
  private PageRange[] ranges;

  private SelectPicPopupWindow menuWindow;

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    //if screen of android is large and orientation of it is landscape hide notification and title
    if (((getResources().getConfiguration().screenLayout &
        Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_LARGE) && getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow()
          .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    super.onCreate(savedInstanceState);

    //set to 5.0 or above,Rendering optimization
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // This must run before any WebView is created, which is why it comes before setView inflates
      // the layout. It lets the WebView draw its whole document rather than only the visible part,
      // which full-page snapshots need.
      WebView.enableSlowWholeDocumentDraw();
    }
    // Must run before setView, because the report URL and the export listener use reportId and
    // title.
    dataInit();

    this.setView();

  }

  private void dataInit() {
    Intent intent = getIntent();
    context = this;
    reportId = intent.getStringExtra("reportId");
    title = intent.getStringExtra("title");
    Log.i(TAG, "dataInit reportId=" + reportId);
    Log.i(TAG, "dataInit title=" + title);

  }

  private void setView() {

    setContentView(R.layout.detailed_report);
    backButton = (ImageView) findViewById(R.id.detailed_report_back_image);
    backButton.setOnClickListener(new OnBackButtonClickListener());

    myVebView = (WebView) this.findViewById(R.id.detailed_report_webview);
    myVebView.setWebViewClient(new WebViewClient());
    WebSettings settings = myVebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(true);
    // Page script can reach only the @JavascriptInterface methods of this object, under the name
    // "Android".
    myVebView.addJavascriptInterface(new AndroidAndJSInterface(), "Android");
    myVebView.setWebViewClient(new WebViewClient());
    mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);

    //reset the url of H5 by unit of measurement
    Map<String, String> bpWeightMap = BusinessUtils.getBpAndWeightUnit(context);
    String backendBpUnit = bpWeightMap.get("bpUnit");
    String backendWeightUnit = bpWeightMap.get("weightUnit");
    // Any bp unit other than "mmHg" is sent as "kPa", and any weight unit other than "KG" is sent
    // as "pound".
    backendBpUnit = backendBpUnit.equals("mmHg") ? "mmHg" : "kPa";
    backendWeightUnit = backendWeightUnit.equals("KG") ? "kg" : "pound";
    // A WebView holds a single client, so this one replaces the plain clients set above and is the
    // one that handles page events.
    myVebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView web, String url) {
        mBasoProgressView.stopAndGone();
        // Each finished page load re-enables export, even if an earlier generation never reported
        // back.
        genFlag = true;

        super.onPageFinished(web, url);


      }

      @SuppressLint("NewApi")
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mBasoProgressView.startProgress();
        super.onPageStarted(view, url, favicon);
      }
    });
    // For reportId "42" with mmHg and KG this gives
    // "...bpReportDetail.html?id=42&pressureUnit=mmHg&weightUnit=kg", and the locale parameter is
    // appended next.
    String reportUrl = "https://www.bpserver.example/ehealth/html/bpReportDetail.html?id=" + reportId
        + "&pressureUnit=" + backendBpUnit + "&weightUnit=" + backendWeightUnit;

    reportUrl = reportUrl + "&locale=" + PhoneUtils.getSysLanguageAndCountry(context);
    myVebView.loadUrl(reportUrl);

    exportButton = (ImageView) findViewById(R.id.detailed_report_export_image);
    exportButton.setOnClickListener(new OnExportButtonClickListener(title));

  }

  //Screenshot of the whole view
  public Bitmap viewShot2(View v) {
    // Returns null for a null view, for a view that measures to zero size, or when the bitmap
    // cannot be allocated even after one retry.
    if (v == null) {
      return null;
    }
    //Open the drawing cache
    v.setDrawingCacheEnabled(true);
    v.buildDrawingCache();

    // UNSPECIFIED specs let the view report the full size of its content rather than its on-screen
    // bounds.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    v.measure(widthMeasureSpec, heightMeasureSpec);

    if (v.getMeasuredWidth() <= 0 || v.getMeasuredHeight() <= 0) {
      return null;
    }
    Bitmap bitmap = null;
    try {
      bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError e) {

      // free memory and retry once
      System.gc();
      try {
        bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError ex) {
        return null;
      }
    }
    Canvas c = new Canvas(bitmap);
    Paint paint = new Paint();
    c.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
    v.draw(c);

    return bitmap;

  }

  /**
   * Measures the WebView without limits, lays it out at that full size so that draw covers all the
   * content, and writes the result to destFile as a JPEG.
   */
  public void saveFullWebViewSnapshot(WebView view, File destFile) {
    // Measures the size of the webView content
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED));
    // 设置布局大小
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap bm = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    // Create a canvas
    Canvas canvas = new Canvas(bm);
    // Populate the current view
    Paint paint = new Paint();
    canvas.drawBitmap(bm, 0, view.getMeasuredHeight(), paint);
    view.draw(canvas);
    DetailedReportActivity.saveImageToGallery(destFile, bm);
  }

  /**
   * Save the picture to the gallery
   * @param file  Path
   * @param bmp The picture to save
   */
  public static void saveImageToGallery(File file, Bitmap bmp) {

    // The stream is closed by try-with-resources; errors are only printed, so the caller cannot
    // tell whether the write succeeded.
    try (FileOutputStream fos = new FileOutputStream(file)) {
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Export the web view as a PDF file, android4.4 or more
   */
  private void exportPDFFile(final WebView webView, File pdfile) {

    //Create a printer listener interface, document has been created successfully to return if it is created successfully
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // ProxyBuilder writes the runtime-generated callback classes as dex files and needs a
      // private, writable cache directory for them.
      dexCacheFile = this.getDir("dex", 0);
      if (!dexCacheFile.exists()) dexCacheFile.mkdir();
      try {
        // An existing file is replaced with an empty one, so the printed output never mixes with
        // old content.
        if (pdfile.exists()) {
          pdfile.delete();
        }
        pdfile.createNewFile();
        pdffile = pdfile;
        // Kept in a field because onLayoutSuccess writes through it and closes it later.
        descriptor = ParcelFileDescriptor.open(pdfile, ParcelFileDescriptor.MODE_READ_WRITE);
        // A4 page, 300 dpi, color, no margins
        PrintAttributes attributes = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(new PrintAttributes.Resolution("id", "print", 300, 300))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        ranges = new PageRange[]{PageRange.ALL_PAGES};
        printAdapter = webView.createPrintDocumentAdapter();
        // The print adapter protocol needs onStart, then onLayout, then onWrite, in that order.
        printAdapter.onStart();
        printAdapter.onLayout(attributes, attributes, new CancellationSignal(),
            getLayoutResultCallback(new InvocationHandler() {

              @Override
              public Object invoke(Object proxy, Method method,
                                   Object[] args) throws Throwable {
                // The handler matches callback methods by name. Layout success moves on to
                // writing, layout failure closes the descriptor, and any other callback returns
                // null without acting.
                if (method.getName().equals("onLayoutFinished")) {
                  //文件创建成功回调的方法
                  DetailedReportActivity.this.onLayoutSuccess();
                } else if (method.getName().equals("onLayoutFailed") && descriptor != null) {
                  descriptor.close();
                }
                return null;
              }}, dexCacheFile.getAbsoluteFile()),
            new Bundle());

      } catch (IOException e) {
        e.printStackTrace();
        if (descriptor != null) {
          try {
            descriptor.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Called once the document layout has finished
   * @throws IOException
   */
  private void onLayoutSuccess() throws IOException {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      //Described onLayoutFinished layout is complete after the layout for the document object
      PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback(
          new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

              if (method.getName().equals("onWriteFinished")) {// PDF 文件保存完成

                String path = "导出成功文件保存在:" + pdffile.getAbsolutePath();
                ToastUtil.MakeTextAndShow(context, path, Toast.LENGTH_SHORT);
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
                share_intent.setComponent(comp);
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.setType("application/pdf");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7 以后应用间文件共享需通过provider共享
                  Uri contentUri = FileProvider.getUriForFile(context,
                      "com.kiwihealthcare.bpbuddy.fileprovider", pdffile);
                  share_intent.setType("application/pdf");
                  share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                  share_intent.setType("application/pdf");

                  share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdffile));
                }
                startActivity(share_intent);

              } else {// 保存失败
                ToastUtil.MakeTextAndShow(context, "导出失败",
                    Toast.LENGTH_SHORT);
              }
              if (descriptor != null) {
                descriptor.close();
              }
              return null;
            }
          }, dexCacheFile.getAbsoluteFile());

      //Call PrintDocumentAdapter onWrite method, write document content to file
      printAdapter.onWrite(ranges, descriptor, new CancellationSignal(), writeResultCallback);

    } else {
      ToastUtil.MakeTextAndShow(context, "不支持4.4.以下", Toast.LENGTH_SHORT);
    }

  }

  @SuppressLint("NewApi")
  public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler h, File dexCacheDir)
      throws IOException {
    return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).dexCache(dexCacheDir).handler(h)
        .build();
  }

  @SuppressLint("NewApi")
  public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler h, File dexCacheDir)
      throws IOException {
    return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).dexCache(dexCacheDir).handler(h)
        .build();
  }

  //backButton's click response
  class OnBackButtonClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
      DetailedReportActivity.this.finish();
    }

  }

  /**
   * The Export button click response
   */
  class OnExportButtonClickListener implements android.view.View.OnClickListener {

    //declare  pop-up layout Controls to implement their respective callback functions
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

      public void onClick(View v) {
        menuWindow.dismiss();
        switch (v.getId()) {
          case R.id.rl_download:

            if (genFlag) {
              operateFlag = "save";
            }
            genPicByHtml();
            break;
          case R.id.rl_wechatshare:
            if (genFlag) {
              operateFlag = "share";
            }
            genPicByHtml();
            break;
          default:
            break;
        }
      }

    };
    private String title;

    OnExportButtonClickListener(String title) {
      this.title = title;
    }

    @Override
    public void onClick(View v) {
      //   Instantiation SelectPicPopupWindow
      menuWindow = new SelectPicPopupWindow(DetailedReportActivity.this, itemsOnClick);
      menuWindow.showAtLocation((View) DetailedReportActivity.this.findViewById(R.id.detailed_report_main),
          Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void genPicByHtml() {
      try {
        // A second request during an export only shows a wait toast and leaves genFlag false.
        if (!genFlag) {
          Toast.makeText(context, getResources().getString(R.string.exporting_the_picture_please_wait),
              Toast.LENGTH_SHORT).show();
          return;
        }
        Toast.makeText(context, context.getResources().getString(R.string.exporting_picture),
            Toast.LENGTH_SHORT).show();
        genFlag = false;

        // Only the page can finish this export by calling exportPic; if it never does, genFlag
        // stays false until the next page load finishes.
        myVebView.loadUrl("javascript:" + "genPicByH5('" + "" + "'" + ")");

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  class AndroidAndJSInterface {

    @JavascriptInterface
    public void exportPic(final String url) {
      final File fileLocal = PhoneUtils.getOperateFile("kiwi_bpbuddy/pdfreport/" + title + ".png");
      GenPicTask task = new GenPicTask(context, url, fileLocal, operateFlag, title);
      task.setOnTaskFinishedListener(new OnTaskFinishedListener() {

        @Override
        public void onNotifyResult(Object o) {
          // Export is re-enabled whatever the outcome. A null result counts as failure; on success
          // only save mode shows a toast here.
          genFlag = true;
          if (o == null) {
            ToastUtil.MakeTextAndShow(context,
                context.getResources().getString(R.string.toast_export_failed), Toast.LENGTH_SHORT);
          } else if (operateFlag.equals("save")) {
            ToastUtil.MakeTextAndShow(context,
                context.getResources().getString(R.string.saved_to_album_success), Toast.LENGTH_SHORT);
          }
        }
      });
      task.execute();

    }

  }

}
