/*
 * Shows one product's comments as a list that loads more pages as the user scrolls. init builds
 * one shared postParams map and starts GetCommentsListTask. That task's onPostExecute adds each
 * page to allCommentBeanList and sets lastPage from the reported total; on the first page it also
 * attaches the footer, the adapter and scrollListener. scrollListener raises currentPage and asks
 * for the next page when the list stops at its end, and onScroll detaches it once no further page
 * can follow. After a comment is posted, onActivityResult clears the lists and starts again from
 * page 1.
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
import com.telnotra.adapter.CommentAdapter;
import com.telnotra.bean.CommentBean;
import com.telnotra.service.CommentsService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 商品的评论列表
 */
public class CommentsActivity extends AbstractActivity {
  private TextView titleTv;
  private Button homeBt;
  private CommentsService service;
  /**
   * Every page loaded so far, in arrival order, and always the list given to the adapter; when it
   * is empty, the next response is treated as a first page.
   */
  private List<CommentBean> allCommentBeanList = null;
  /**
   * Holds only the most recent page's items and is replaced by each successful response.
   */
  private List<CommentBean> commentBeanList = null;
  private Map<String, String> postParams;
  private CommentAdapter allCommentAdapter;
  private int currentPage = 1;
  /**
   * Page count assumed until the first response replaces it with the real total.
   */
  private int lastPage = 5;
  /**
   * Sent as the type parameter of every request.
   */
  private String keyWords = "praise";
  private String productId = "";
  private LinearLayout loadingLayout;
  private RelativeLayout emptyRl;
  private ListView commentLv;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.comments);
    init();
  }

  public void init() {
    loadingLayout = (LinearLayout) getLayoutInflater()
        .inflate(R.layout.product_footer_view, null);
    emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
    productId = getIntent().getStringExtra("productId");
    homeBt = (Button) findViewById(R.id.homeBt);
    // The post-a-comment button appears only when the caller passed a non-blank orderId.
    if (StringUtils.isNotBlankAndEmpty(getIntent().getStringExtra("orderId"))) {
      homeBt.setText("发表评论");
      homeBt.setVisibility(View.VISIBLE);
      homeBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, EvaluateActivity.class);
          intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
          intent.putExtra("productId", productId);
          intent.putExtra("productName", getIntent().getStringExtra("productName"));
          // Request code 1000 is the one onActivityResult checks before reloading the list.
          startActivityForResult(intent, 1000);
          overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

        }
      });
    }
    titleTv = (TextView) findViewById(R.id.titleTv);
    titleTv.setText("评论列表");
    allCommentBeanList = new ArrayList<CommentBean>();
    commentLv = (ListView) findViewById(R.id.commentLv);
    service = new CommentsService();
    allCommentAdapter = new CommentAdapter(mContext);
    postParams = new HashMap<String, String>();
    postParams.put("count", String.valueOf(GlobalConstant.DISPLAY_NUM_PHONE));
    postParams.put("page", String.valueOf(currentPage));
    postParams.put("productId", productId);
    postParams.put("type", keyWords);
    postParams.put("action", "getCommentsList");
    postParams.put("url", GlobalConstant.GET_COMMENTS_LIST.URL);
    // The first request shows a progress dialog; later page loads pass false.
    new GetCommentsListTask(true, mContext).execute(postParams);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK return for request code 1000 reloads; any other result leaves the list as
    // it is.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1000:
          homeBt.setVisibility(View.GONE);
          if (commentBeanList != null) {
            commentBeanList.clear();
          }
          // Clearing the accumulated list sends the reloaded page down the first-page branch,
          // which re-attaches the footer, adapter and scroll listener even if onScroll had removed
          // them.
          if (allCommentBeanList != null) {
            allCommentBeanList.clear();
          }
          currentPage = 1;
          postParams.put("page", "1");
          new GetCommentsListTask(true, mContext).execute(postParams);
          break;

        default:
          break;
      }
    }
  }

  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // getCount includes the loading footer, so this holds when the footer is in view and
      // scrolling has stopped.
      if (view.getLastVisiblePosition() == view.getCount() - 1
          && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        postParams.put("url", GlobalConstant.GET_COMMENTS_LIST.URL);
        if (lastPage > currentPage) {
          currentPage++;
          postParams.put("page", String.valueOf(currentPage));
          // A copy is passed so later writes to postParams, such as the next page number, do not
          // change the map this task reads.
          new GetCommentsListTask(false, mContext).execute(new HashMap<String, String>(postParams));
        } else {
          // Once currentPage reaches lastPage, scrolling to the end only shows the last-page
          // toast.
          ToastUtils.showToast(mContext, getResources().getString(R.string.last_page), true);
        }
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      // Paging stops at 200 items, when the item count is not a multiple of the page size (a short
      // last page arrived), or when nothing is shown; e.g. with a page size of 10, 25 items give
      // 25 % 10 = 5, so the footer and this listener are removed.
      if ((allCommentAdapter.getCount() >= 200)
          || (allCommentAdapter.getCount() % GlobalConstant.DISPLAY_NUM_PHONE > 0)
          || allCommentAdapter.getCount() == 0) {
        commentLv.removeFooterView(loadingLayout);
        commentLv.setOnScrollListener(null);
      }

    }
  };

  public class GetCommentsListTask extends
      AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

    /**
     * Set on the worker side when parsing fails or the service throws WSError, so the result
     * handler can tell an error apart from a missing network.
     */
    private boolean hasException = false;

    public GetCommentsListTask(boolean needProgressDialog, Activity activity) {
      super(needProgressDialog, activity);
    }

    @Override
    protected void onProgressUpdate(WSError... values) {
      super.onProgressUpdate(values);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
      // Without a connection no request is made and null is returned with hasException still
      // false, which leads to the no-data toast.
      if (NetworkUtils.checkNet(mContext)) {
        try {
          return service.getCommentsList(params[0]);
        } catch (JSONException e) {
          hasException = true;
          e.printStackTrace();
        } catch (WSError ex) {
          hasException = true;
          // Hands the error to onProgressUpdate, which only calls the superclass.
          publishProgress(ex);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
      if (result != null) {
        // Only these two codes are handled; any other code leaves the screen unchanged.
        if (result.get("code").equals(GlobalConstant.GET_COMMENTS_LIST.CODE_1301)) {
          commentBeanList = (List<CommentBean>) result.get("commentMap");
          if ((commentBeanList != null) && (commentBeanList.size() != 0)) {
            emptyRl.setVisibility(View.GONE);
            commentLv.setVisibility(View.VISIBLE);
            // Ceiling division of the total by the page size: with a page size of 10, a count of
            // 23 gives 23 / 10 + 1 = 3 pages, while 20 gives exactly 2.
            int count = Integer.parseInt(result.get("commentCount").toString());
            lastPage =
                count % GlobalConstant.DISPLAY_NUM_PHONE == 0 ? count
                    / GlobalConstant.DISPLAY_NUM_PHONE
                    : count / GlobalConstant.DISPLAY_NUM_PHONE + 1;
            // An empty accumulated list means this is page 1, from either init or a reload.
            if ((allCommentBeanList.size() == 0)) {
              allCommentBeanList.addAll(commentBeanList);
              allCommentAdapter.setList(allCommentBeanList);
              commentLv.removeFooterView(loadingLayout);// 发表评论后重新加载时不重复添加
              commentLv.addFooterView(loadingLayout, null, true);
              commentLv.setAdapter(allCommentAdapter);
              commentLv.setOnScrollListener(scrollListener);
            } else {
              // Later pages are appended, and the whole list is set again on the adapter that is
              // already attached.
              allCommentBeanList.addAll(commentBeanList);
              allCommentAdapter.setList(allCommentBeanList);
            }
          } else {
            // A page with no items hides the list, even when earlier pages were showing.
            emptyRl.setVisibility(View.VISIBLE);
            commentLv.setVisibility(View.GONE);
          }
        } else if (result.get("code").equals(GlobalConstant.GET_COMMENTS_LIST.CODE_1302)) {
          // On the failure code the server's message is shown together with the empty view.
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
