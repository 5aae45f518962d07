/*
 * Shows one product's consultations as a list that loads further pages on scroll, with a button
 * that opens the screen for asking a new question. init builds the shared postParams map and
 * starts GetConsultListTask. Its onPostExecute adds each page to allConsultBeanList and derives
 * lastPage from the reported count; on the first page it also attaches the footer, the adapter and
 * scrollListener. scrollListener requests the next page when scrolling stops at the end, and
 * onScroll removes the footer and the listener when no more pages can follow.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.ConsultAdapter;
import com.telnotra.bean.ConsultBean;
import com.telnotra.service.ConsultsService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 商品的咨询列表
 */
public class ConsultsActivity extends AbstractActivity {
  private TextView titleTv;
  private Button homeBt;
  private ConsultsService service;
  /**
   * Collects every loaded page; when it is empty, the next response is treated as the first page.
   */
  private List<ConsultBean> allConsultBeanList = null;
  private List<ConsultBean> consultBeanList = null;
  private Map<String, String> postParams;
  private ConsultAdapter allConsultAdapter;
  private int currentPage = 1;
  /**
   * Page count assumed until the first response supplies the real total.
   */
  private int lastPage = 5;
  private String productId = "";
  private String productName = "";
  private LinearLayout loadingLayout;
  private RelativeLayout emptyRl;
  private ListView consultLv;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.consults);
    init();
  }

  public void init() {
    loadingLayout =
        (LinearLayout) getLayoutInflater().inflate(R.layout.product_footer_view, null);
    productId = getIntent().getStringExtra("productId");
    // Passed on to the consultation screen together with productId.
    productName = getIntent().getStringExtra("productName");
    emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
    allConsultBeanList = new ArrayList<ConsultBean>();
    consultLv = (ListView) findViewById(R.id.consultLv);
    service = new ConsultsService();
    allConsultAdapter = new ConsultAdapter(mContext);
    titleTv = (TextView) findViewById(R.id.titleTv);
    titleTv.setText("咨询列表");
    homeBt = (Button) findViewById(R.id.homeBt);
    homeBt.setText("咨询");
    homeBt.setVisibility(View.VISIBLE);
    homeBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent consultIntent = new Intent(mContext, SubmitConsultActivity.class);
        consultIntent.putExtra("productId", productId);
        consultIntent.putExtra("productName", productName);
        // Started without a request code, and this class has no result handler, so the list is not
        // reloaded on return.
        startActivity(consultIntent);
        overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
      }
    });
    postParams = new HashMap<String, String>();
    // No page or count entry is set here; page is added only when scrolling asks for page 2
    // onward.
    postParams.put("productId", productId);
    postParams.put("action", "getConsultList");
    postParams.put("url", GlobalConstant.GET_CONSULT_LIST.URL);
    new GetConsultListTask(true, mContext).execute(postParams);
  }

  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (view.getLastVisiblePosition() == view.getCount() - 1
          && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        postParams.put("url", GlobalConstant.GET_CONSULT_LIST.URL);
        if (lastPage > currentPage) {
          currentPage++;
          postParams.put("page", String.valueOf(currentPage));
          // The copied map keeps the page number this task sends fixed even if postParams changes
          // before the task runs.
          new GetConsultListTask(false, mContext).execute(new HashMap<String, String>(postParams));
        } else {
          ToastUtils.showToast(mContext, getResources().getString(R.string.last_page), true);
        }
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      // Paging stops at 200 or more items, at a total that is not a multiple of the page size, or
      // at zero items; with a page size of 10, 30 items give 30 % 10 = 0, so paging goes on until
      // lastPage is reached.
      if ((allConsultAdapter.getCount() >= 200)
          || (allConsultAdapter.getCount() % GlobalConstant.DISPLAY_NUM_PHONE > 0)
          || allConsultAdapter.getCount() == 0) {
        consultLv.removeFooterView(loadingLayout);
        consultLv.setOnScrollListener(null);
      }

    }
  };

  public class GetConsultListTask extends
      AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

    /**
     * Tells a parse or service error apart from a null result caused by having no network.
     */
    private boolean hasException = false;

    public GetConsultListTask(boolean needProgressDialog, Activity activity) {
      super(needProgressDialog, activity);
    }

    @Override
    protected void onProgressUpdate(WSError... values) {
      super.onProgressUpdate(values);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
      // With no network nothing is sent, and the null result leads to the no-data toast.
      if (NetworkUtils.checkNet(mContext)) {
        try {
          return service.getConsultsList(params[0]);
        } catch (JSONException e) {
          hasException = true;
          e.printStackTrace();
        } catch (WSError ex) {
          hasException = true;
          publishProgress(ex);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
      if (result != null) {
        if (result.get("code").equals(GlobalConstant.GET_CONSULT_LIST.CODE_1401)) {
          consultBeanList = (List<ConsultBean>) result.get("consultMap");
          if ((consultBeanList != null) && (consultBeanList.size() != 0)) {
            emptyRl.setVisibility(View.GONE);
            consultLv.setVisibility(View.VISIBLE);
            // The total is read from the count key and rounded up to whole pages; e.g. 21 with a
            // page size of 10 gives 21 / 10 + 1 = 3.
            int count = Integer.parseInt(result.get("count").toString());
            lastPage =
                count % GlobalConstant.DISPLAY_NUM_PHONE == 0 ? count
                    / GlobalConstant.DISPLAY_NUM_PHONE
                    : count / GlobalConstant.DISPLAY_NUM_PHONE + 1;
            // First page: the footer is added before setAdapter, and the scroll listener is
            // attached only now, so scrolling before any data arrives sends no requests.
            if ((allConsultBeanList.size() == 0)) {
              allConsultBeanList.addAll(consultBeanList);
              allConsultAdapter.setList(allConsultBeanList);
              consultLv.addFooterView(loadingLayout, null, true);
              consultLv.setAdapter(allConsultAdapter);
              consultLv.setOnScrollListener(scrollListener);
            } else {
              allConsultBeanList.addAll(consultBeanList);
              allConsultAdapter.setList(allConsultBeanList);
            }
          } else {
            // A response with no items shows the empty view and hides the list.
            emptyRl.setVisibility(View.VISIBLE);
            consultLv.setVisibility(View.GONE);
          }
        } else if (result.get("code").equals(GlobalConstant.GET_CONSULT_LIST.CODE_1402)) {
          ToastUtils.showToast(mContext, result.get("message").toString(), true);
          emptyRl.setVisibility(View.VISIBLE);
        }
      } else {
        // A failed next page steps the page number back, so scrolling to the end asks for it again.
        if (currentPage > 1) {
          currentPage--;
        }
        if (hasException) {
          ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
        } else {
          ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
        }
        emptyRl.setVisibility(View.VISIBLE);
      }
    }

  }
}
