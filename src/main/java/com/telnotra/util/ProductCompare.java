/*
 * Orders ProductItemBean objects in ascending order by a field chosen with mSort. Value 0 compares
 * the price as a float, 1 the sell number as an int, and 2 the popularity as an int. Any other
 * value makes every pair compare as equal.
 */
package com.telnotra.util;

import com.telnotra.bean.ProductItemBean;

import java.util.Comparator;

public class ProductCompare implements Comparator {
	
	/**
	 * Defaults to 0, so the no-argument constructor sorts by price.
	 */
	private int mSort;

	public ProductCompare(){
	}
	public ProductCompare(int sort) {
		
		mSort = sort;
	}

	@Override
	public int compare(Object object1, Object object2) {
		
		ProductItemBean pib1 = (ProductItemBean)object1;
		ProductItemBean pib2 = (ProductItemBean)object2;
		
		
		int result = 0;
		
		if(mSort == 0){
			
			// Text that cannot be parsed throws NumberFormatException and aborts the sort. For
			// example, prices "9.5" and "12" give 9.5 < 12, so the method returns -1 and the first
			// item sorts earlier.
			float price1 = Float.parseFloat(pib1.getProductPrice());
			float price2 = Float.parseFloat(pib2.getProductPrice());
			if(price1 > price2){
				result = 1;
			}else if(price1 == price2){
				result = 0;
			}else{
				
				result = -1;
			}
		}else if(mSort == 1){
			
			int number1 = Integer.parseInt(pib1.getProductSellNumber());
			int number2 = Integer.parseInt(pib2.getProductSellNumber());
			if(number1 > number2){
				result = 1;
			}else if(number1 == number2){
				result = 0;
			}else{
				
				result = -1;
			}
		}else if(mSort == 2){
			
			int number1 = Integer.parseInt(pib1.getProductPopularity());
			int number2 = Integer.parseInt(pib2.getProductPopularity());
			if(number1 > number2){
				result = 1;
			}else if(number1 == number2){
				result = 0;
			}else{
				
				result = -1;
			}
		}
		
		return result;
	}
	

}
