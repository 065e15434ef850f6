/*
 * Holds an ordering authorization result: an order type, a list of purchasable products, an
 * optional Ccg block and two pay-mode ints, and carries them between Android components through a
 * Parcel. getProducts sorts the stored list in place on every call, putting VIP products first and
 * then ordering by ascending purchase type. getVipProduct relies on that ordering and returns the
 * first VIP entry. Product and Ccg each have their own Parcelable creator. The outer writeToParcel
 * and the private Parcel constructor must handle the fields in exactly the same order.
 */
package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuthBean extends Response implements Parcelable {
	private int orderType;
	private List<Product> Products;
	private Ccg ccg;
	private int monthPayMode;
	private int ppvPayMode;

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * Sorts the backing list itself rather than a copy, so every caller holding this list sees the
	 * new order. A null or empty list is returned as it is.
	 */
	public List<Product> getProducts() {
		if (!CollectionUtils.isEmpty(Products)) {
			sort(Products);
		}
		return Products;
	}

	// VIP product first, then by purchase type
	private void sort(List<Product> list) {
		Collections.sort(list, new Comparator<Product>() {
			@Override
			public int compare(Product lhs, Product rhs) {
				if (lhs.isVipProduct()) {
					return rhs.isVipProduct() ? lhs.getPurchaseType()
							- rhs.getPurchaseType() : -1;
				}
				return rhs.isVipProduct() ? 1 : lhs.getPurchaseType()
						- rhs.getPurchaseType();
			}
		});
	}

	public void setProducts(List<Product> value) {
		Products = value;
	}

	public Ccg getCcg() {
		return ccg;
	}

	public void setCcg(Ccg ccg) {
		this.ccg = ccg;
	}

	public int getMonthPayMode() {
		return monthPayMode;
	}

	public void setMonthPayMode(int monthPayMode) {
		this.monthPayMode = monthPayMode;
	}

	public int getPpvPayMode() {
		return ppvPayMode;
	}

	public void setPpvPayMode(int ppvPayMode) {
		this.ppvPayMode = ppvPayMode;
	}

	/**
	 * Returns the first VIP product in sorted order. It returns null when the list is null, empty
	 * or holds no VIP entry. Null entries are skipped here.
	 */
	public Product getVipProduct() {
		Product vipProduct = null;
		List<Product> products = getProducts();
		if (!CollectionUtils.isEmpty(products)) {
			for (Product product : products) {
				if (product != null && product.isVipProduct()) {
					vipProduct = product;
					break;
				}
			}
		}
		return vipProduct;
	}

	/**
	 * One purchasable item. The ORDER_ constants are the purchaseType values that getPrice
	 * distinguishes.
	 */
	public static class Product implements Parcelable {
		public static final int ORDER_PER = 1;
		// 包月
		public static final int ORDER_MONTH = 0;
		public static final int ORDER_FREE = 2;
		public static final int ORDER_PPV = 3;

		// 是否二次确认
		public static final int SECOND_CONFIRM = 1;
		public static final int NON_SECOND_CONFIRM = 0;
		// 用户订购的类型
		private int purchaseType;
		// 商品资费
		private int fee;

		private int secondConfirm;
		/**
		 * 商品简介
		 */
		private String productDesc;
		/**
		 * 商品名
		 */
		private String productName;
		/**
		 * 商品id
		 */
		private String productID;
		/**
		 * 企业侧Id
		 */
		private String empProductId;

		public static final String VIP_PRODUCT_ID = "1000000095";

		/**
		 * Only the exact value 1 counts as requiring confirmation; any other value reads as no
		 * second confirmation.
		 */
		public boolean isSecondConfirm() {
			return secondConfirm == 1;
		}

		/**
		 * Compares against the constant case-insensitively. Because equalsIgnoreCase is called on
		 * the constant, a null productID gives false rather than throwing.
		 */
		public boolean isVipProduct() {
			return VIP_PRODUCT_ID.equalsIgnoreCase(productID);
		}

		public String getProductId() {
			return productID;
		}

		public void setProductId(String productId) {
			productID = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductDesc() {
			return productDesc;
		}

		public void setProductDesc(String productDesc) {
			this.productDesc = productDesc;
		}

		public int getFee() {
			return fee;
		}

		public void setFee(int fee) {
			this.fee = fee;
		}

		public int getPurchaseType() {
			return purchaseType;
		}

		public void setPurchaseType(int purchaseType) {
			this.purchaseType = purchaseType;
		}

		public int getSecondConfirm() {
			return secondConfirm;
		}

		public void setSecondConfirm(int secondConfirm) {
			this.secondConfirm = secondConfirm;
		}

		public String getEmpProductId() {
			return empProductId;
		}

		public void setEmpProductId(String empProductId) {
			this.empProductId = empProductId;
		}

		/**
		 * Integer division by 100 drops any fraction: fee 1550 with ORDER_MONTH gives "15"
		 * followed by the per_month string. ORDER_FREE and any unlisted purchaseType return an
		 * empty string. This needs ViewStateHelper to hold a context, because it reads string
		 * resources.
		 */
		public String getPrice() {
			StringBuilder p = new StringBuilder();
			switch (purchaseType) {
			case ORDER_FREE:
				break;
			case ORDER_MONTH:
				p.append(String.valueOf(fee / 100))
						.append(ViewStateHelper.getInstance().getContext()
								.getString(R.string.per_month));
				break;
			case ORDER_PPV:
			case ORDER_PER:
				p.append(String.valueOf(fee / 100))
						.append(ViewStateHelper.getInstance().getContext()
								.getString(R.string.per_time));
				break;
			}
			return p.toString();
		}

		public static final Creator<Product> CREATOR = new Creator<Product>() {

			@Override
			public Product[] newArray(int size) {
				return new Product[size];
			}

			@Override
			public Product createFromParcel(Parcel source) {
				Product product = new Product();
				product.productID = source.readString();
				product.productName = source.readString();
				product.productDesc = source.readString();
				product.fee = source.readInt();
				product.purchaseType = source.readInt();
				product.secondConfirm = source.readInt();
				return product;
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(productID);
			dest.writeString(productName);
			dest.writeString(productDesc);
			dest.writeInt(fee);
			dest.writeInt(purchaseType);
			dest.writeInt(secondConfirm);
		}
	}

	/**
	 * ENABLE_CCG and DISABLE_CCG name the values used for isCCG. The parcel layout is isCCG,
	 * title, introduce, price.
	 */
	public static class Ccg implements Parcelable {

		private int isCCG;
		// CCG标题
		private String title;
		// 介绍
		private String introduce;
		// 价格
		private int price;

		public static final int ENABLE_CCG = 1;
		public static final int DISABLE_CCG = 0;

		public static final Creator<Ccg> CREATOR = new Creator<Ccg>() {

			@Override
			public Ccg[] newArray(int size) {
				return new Ccg[size];
			}

			@Override
			public Ccg createFromParcel(Parcel source) {
				Ccg ccg = new Ccg();
				ccg.isCCG = source.readInt();
				ccg.title = source.readString();
				ccg.introduce = source.readString();
				ccg.price = source.readInt();
				return ccg;
			}
		};

		public int getIsCCG() {
			return isCCG;
		}

		public void setIsCCG(int isCCG) {
			this.isCCG = isCCG;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(isCCG);
			dest.writeString(title);
			dest.writeString(introduce);
			dest.writeInt(price);
		}
	}

	public AuthBean() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(orderType);
		// writeTypedList writes a marker for a null list, and createTypedArrayList reads it back
		// as null, so a missing product list stays null after the round trip.
		dest.writeTypedList(Products);
		// writeParcelable stores the class name ahead of Ccg's fields. That is why the reader
		// passes Ccg's class loader to resolve it. A null ccg is written as null and read back as
		// null.
		dest.writeParcelable(ccg, flags);
		dest.writeInt(monthPayMode);
		dest.writeInt(ppvPayMode);
	}

	public static final Parcelable.Creator<AuthBean> CREATOR = new Parcelable.Creator<AuthBean>() {
		public AuthBean createFromParcel(Parcel in) {
			return new AuthBean(in);
		}

		public AuthBean[] newArray(int size) {
			return new AuthBean[size];
		}
	};

	/**
	 * Used only by CREATOR. Only the five fields declared in this class travel in the parcel, and
	 * they are read in write order.
	 */
	private AuthBean(Parcel in) {
		orderType = in.readInt();
		Products = in.createTypedArrayList(Product.CREATOR);
		ccg = in.readParcelable(Ccg.class.getClassLoader());
		monthPayMode = in.readInt();
		ppvPayMode = in.readInt();
	}
}
