/*
 * Mutable product record with no logic beyond getters and setters. The same type serves a
 * catalogue entry and, through quantity and commented, a line in an order's product list.
 * commentCount and consultCount are ints that default to 0. All other fields are references that
 * read as null or false until set.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 商品信息；价格、库存、积分等都是字符串，由调用方自行转换。
 */
public class ProductItemBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized products readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 5318702396416871023L;

	private String productId;
	private String productName;
	/**
	 * Sale, market and VIP prices are independent strings; none is derived from another here.
	 */
	private String productPrice;
	private String productMarketPrice;
	private String productVipPrice;
	// 图片相对路径，拼在 IMAGE_BASEURL 之后
	private String productImages;
	private String productInfo;
	/**
	 * Stock is text, so a null (not set) must be told apart from "0" by whoever parses it.
	 */
	private String productStore;
	/**
	 * Points and exchangeScale get no default here. AccountFunction defaults the customer's
	 * exchange scale to "1", but that does not reach this field.
	 */
	private String productIntegral;
	private String exchangeScale;
	/**
	 * Both counts are ints and read 0 when no setter was called.
	 */
	private int commentCount;
	private int consultCount;
	// 订单中的购买数量
	private String quantity;
	// 订单商品是否已评价
	private boolean commented;
	// 是否团购商品
	private boolean tuan;
	/**
	 * These descriptive attributes, prickle included, are stored as given with no validation or
	 * parsing.
	 */
	private String productNumber;
	private String weight;
	private String prickle;
	private String address;
	// 品牌
	private String band;
	/**
	 * Free-text attributes, kept exactly as set.
	 */
	private String standard;
	private String productRawMaterials;
	private String qualityGuaranteePeriod;
	// 商品说明（HTML）
	private String productInstructionInfo;
	/**
	 * Sales count, popularity and useGoldNumber are also text, so numeric comparison needs parsing
	 * first.
	 */
	private String productSellNumber;
	private String productPopularity;
	private String useGoldNumber;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductMarketPrice() {
		return productMarketPrice;
	}

	public void setProductMarketPrice(String productMarketPrice) {
		this.productMarketPrice = productMarketPrice;
	}

	public String getProductVipPrice() {
		return productVipPrice;
	}

	public void setProductVipPrice(String productVipPrice) {
		this.productVipPrice = productVipPrice;
	}

	public String getProductImages() {
		return productImages;
	}

	public void setProductImages(String productImages) {
		this.productImages = productImages;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public String getProductStore() {
		return productStore;
	}

	public void setProductStore(String productStore) {
		this.productStore = productStore;
	}

	public String getProductIntegral() {
		return productIntegral;
	}

	public void setProductIntegral(String productIntegral) {
		this.productIntegral = productIntegral;
	}

	public String getExchangeScale() {
		return exchangeScale;
	}

	public void setExchangeScale(String exchangeScale) {
		this.exchangeScale = exchangeScale;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getConsultCount() {
		return consultCount;
	}

	public void setConsultCount(int consultCount) {
		this.consultCount = consultCount;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Returns false both for an order item not yet commented and for a catalogue product that was
	 * never in an order.
	 */
	public boolean isCommented() {
		return commented;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
	}

	public boolean isTuan() {
		return tuan;
	}

	public void setTuan(boolean tuan) {
		this.tuan = tuan;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPrickle() {
		return prickle;
	}

	public void setPrickle(String prickle) {
		this.prickle = prickle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBand() {
		return band;
	}

	public void setBand(String band) {
		this.band = band;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getProductRawMaterials() {
		return productRawMaterials;
	}

	public void setProductRawMaterials(String productRawMaterials) {
		this.productRawMaterials = productRawMaterials;
	}

	public String getQualityGuaranteePeriod() {
		return qualityGuaranteePeriod;
	}

	public void setQualityGuaranteePeriod(String qualityGuaranteePeriod) {
		this.qualityGuaranteePeriod = qualityGuaranteePeriod;
	}

	public String getProductInstructionInfo() {
		return productInstructionInfo;
	}

	public void setProductInstructionInfo(String productInstructionInfo) {
		this.productInstructionInfo = productInstructionInfo;
	}

	public String getProductSellNumber() {
		return productSellNumber;
	}

	public void setProductSellNumber(String productSellNumber) {
		this.productSellNumber = productSellNumber;
	}

	public String getProductPopularity() {
		return productPopularity;
	}

	public void setProductPopularity(String productPopularity) {
		this.productPopularity = productPopularity;
	}

	public String getUseGoldNumber() {
		return useGoldNumber;
	}

	public void setUseGoldNumber(String useGoldNumber) {
		this.useGoldNumber = useGoldNumber;
	}
}
