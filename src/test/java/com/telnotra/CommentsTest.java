/*
 * Tests the comment and consultation lists reached from a product's detail page, and evaluating a
 * product from a bought order. fromProduct opens product 1's detail page and follows one of its
 * rows to a list. evaluate logs tom in and opens the comment list for an order line. It then
 * starts EvaluateActivity from the list's home button, submits a rating, number and text, and
 * hands the result back to the list by hand. Assertions read beans straight from the list adapters
 * and the records held by the test server.
 */
package com.telnotra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telnotra.activity.*;
import com.telnotra.bean.CommentBean;
import com.telnotra.bean.ConsultBean;
import com.telnotra.service.ConsultsFunction;

import org.junit.Test;

/** Product comments, evaluating a bought product, consultations. */
public class CommentsTest extends AppTest {

	/**
	 * Returns the adapter's item, a bean rather than a view, so its fields can be compared
	 * directly.
	 */
	private static Object row(Activity a, int list, int pos) {
		return ((ListView) a.findViewById(list)).getAdapter().getItem(pos);
	}

	/**
	 * Opens product 1's detail page, clicks the given row and returns the activity that click
	 * started, as type c.
	 */
	private static <T extends Activity> T fromProduct(int row, Class<T> c) {
		ProductInfoActivity p = launch(ProductInfoActivity.class, new Intent().putExtra("productId", "1"));
		click(p, row);
		return follow(p, c);
	}

	/** tom's order 201205010001 holds product 1; its row opens the comments as OrderProductAdapter does. */
	private static CommentsActivity evaluate(String content) {
		login("tom", "123456");
		CommentsActivity list = launch(CommentsActivity.class, new Intent().putExtra("orderId", "201205010001")
				.putExtra("productId", "1").putExtra("productName", "五常大米 5kg"));
		// With an orderId in the intent, the list's home button starts the evaluation for a
		// result; the tests show it hidden after a successful evaluation and visible after a
		// refused one.
		click(list, R.id.homeBt);
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		EvaluateActivity e = launch(EvaluateActivity.class, next);
		assertEquals("五常大米 5kg", text(e, R.id.productTitleTv));
		((RatingBar) e.findViewById(R.id.scoreRb)).setRating(4);
		type(e, R.id.numberEt, "13800000000");
		type(e, R.id.contentEt, content);
		click(e, R.id.submitBt);
		// The evaluation screen finishes on submit even when the content is empty, as
		// refusedEvaluationKeepsTheButton relies on.
		assertTrue(e.isFinishing());
		// Robolectric does not route results between activities, so the evaluation's result is
		// handed to the list here and then settled.
		shadowOf(list).receiveResult(next, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		settle();
		return list;
	}

	@Test
	public void productCommentsAreListed() {
		CommentsActivity list = fromProduct(R.id.evaluateRl, CommentsActivity.class);
		CommentBean c = (CommentBean) row(list, R.id.commentLv, 1);
		assertEquals("tom", c.getCommentName());
		assertEquals("包装有点破损, 米不错。", c.getCommentInfo());
		// Without an orderId the list is read-only, and its home button, which starts an
		// evaluation, stays hidden.
		assertEquals(View.GONE, list.findViewById(R.id.homeBt).getVisibility());
	}

	@Test
	public void boughtProductIsEvaluated() {
		CommentsActivity list = evaluate("很好吃");
		assertEquals("评价成功,获得10积分", toast());
		CommentBean c = (CommentBean) row(list, R.id.commentLv, 0);
		assertEquals("很好吃", c.getCommentInfo());
		assertEquals(4f, c.getScore(), 0);
		assertEquals(View.GONE, list.findViewById(R.id.homeBt).getVisibility());
		// The server's customer record holds the credited integral as text.
		assertEquals("1210", server.getShop().find("customers", "customerId", "1001").get("integral"));
	}

	@Test
	public void refusedEvaluationKeepsTheButton() {
		CommentsActivity list = evaluate("");
		assertEquals("请填写评价内容", toast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.homeBt).getVisibility());
		// Product 1 still has exactly two comments on the server, so the empty submission added
		// none.
		assertEquals(2, server.getShop().list("comments").stream().filter(m -> "1".equals(m.get("productId"))).count());
	}

	@Test
	public void consultIsAskedAndListed() {
		ConsultsActivity list = fromProduct(R.id.consultRl, ConsultsActivity.class);
		assertEquals("是的, 2012年新米。", ((ConsultBean) row(list, R.id.consultLv, 1)).getConsultAnswer());
		click(list, R.id.homeBt);
		SubmitConsultActivity ask = follow(list, SubmitConsultActivity.class);
		type(ask, R.id.contentEt, "有真空包装吗?");
		// Submitting returns to the product detail page; the consult list is opened from there
		// afresh and shows the new question first.
		click(ask, R.id.submitBt);
		assertEquals("咨询已提交,请等待回复", toast());
		ProductInfoActivity p = follow(ask, ProductInfoActivity.class);
		click(p, R.id.consultRl);
		list = follow(p, ConsultsActivity.class);
		assertEquals("有真空包装吗?", ((ConsultBean) row(list, R.id.consultLv, 0)).getConsultQuestion());
	}

	@Test
	public void aConsultWithoutAnAnswerKeyIsStillListed() throws Exception {
		// The JSON uses single quotes and its consult has no consultAnswer key; the bean comes
		// back with a placeholder answer instead of failing.
		Object l = ConsultsFunction.getConsultsList("{'message':'','code':'1401','count':'1','consult':[{'consultId':'9',"
				+ "'commentDate':'2012-05-01','consultQuestion':'有货吗?','consultName':'tom'}]}").get("consultMap");
		assertEquals("暂无回答", ((java.util.List<ConsultBean>) l).get(0).getConsultAnswer());
	}
}
