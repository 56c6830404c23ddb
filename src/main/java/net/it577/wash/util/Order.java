/*
 * Data holder for one order, with only getters and setters and no logic. Timestamps and the
 * plus/minus amounts are stored as strings. price, pay_balance and pay_online are boxed Floats
 * that stay null until set, while wash_type and is_created are ints that default to 0. Lists and
 * nested objects are returned as the stored references, so changes made through a getter alter
 * this order.
 */
package net.it577.wash.util;

import java.util.List;

import net.it577.wash.images;

public class Order {
	private String id;
	private String sn;
	private String num;
	private String update_time;
	private String create_time;
	private String confirm_time;
	private String washed_time;
	
	private String sending_time;
	private String finished_time;
	private String customer_time;
	private String typeInfo;
	private String washing_time;
	/**
	 * Because the field is boxed, unboxing an unset price into a float throws
	 * NullPointerException.
	 */
	private Float price;
	private Order_Status status;
	private Salesman salesman;
	
	private Paper paper;
	
	private int wash_type;
	private int is_created;
	private Float pay_balance;
	private Float pay_online;

	/**
	 * Amounts are kept as text, so callers must parse them before doing arithmetic.
	 */
	private String plus_money;
	private String minus_money;

	private List<images> images;
	
	private String shop_bak;
	private String shop_bak2;
	
	private List<orderProduct> orderProduct;
	
    private Shop shop;
    
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<orderProduct> getOrderProduct() {
		return orderProduct;
	}

	public void setOrderProduct(List<orderProduct> orderProduct) {
		this.orderProduct = orderProduct;
	}

	public String getPlus_money() {
		return plus_money;
	}

	public void setPlus_money(String plus_money) {
		this.plus_money = plus_money;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getWashed_time() {
		return washed_time;
	}

	public void setWashed_time(String washed_time) {
		this.washed_time = washed_time;
	}

	public String getSending_time() {
		return sending_time;
	}

	/**
	 * The parameter is named send_time but is written to sending_time.
	 */
	public void setSending_time(String send_time) {
		this.sending_time = send_time;
	}

	public String getFinished_time() {
		return finished_time;
	}

	public void setFinished_time(String finished_time) {
		this.finished_time = finished_time;
	}

	public String getCustomer_time() {
		return customer_time;
	}

	public void setCustomer_time(String customer_time) {
		this.customer_time = customer_time;
	}

	public String getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(String typeInfo) {
		this.typeInfo = typeInfo;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Order_Status getStatus() {
		return status;
	}

	public void setStatus(Order_Status status) {
		this.status = status;
	}

	public Salesman getSalesman() {
		return salesman;
	}

	/**
	 * The setter is spelled setSaleman, unlike getSalesman, so callers must use this exact name.
	 */
	public void setSaleman(Salesman salesman) {
		this.salesman = salesman;
	}
	
	public Paper getPaper() {
		return paper;
	}

	public void setPaper(Paper paper) {
		this.paper = paper;
	}

	public int getWash_type() {
		return wash_type;
	}

	public void setWash_type(int wash_type) {
		this.wash_type = wash_type;
	}

	public int getIs_created() {
		return is_created;
	}

	public void setIs_created(int is_created) {
		this.is_created = is_created;
	}

	/**
	 * May return null, like the other Float getters.
	 */
	public Float getPay_balance() {
		return pay_balance;
	}

	public void setPay_balance(Float pay_balance) {
		this.pay_balance = pay_balance;
	}

	public Float getPay_online() {
		return pay_online;
	}

	public void setPay_online(Float pay_online) {
		this.pay_online = pay_online;
	}

	public String getMinus_money() {
		return minus_money;
	}

	public void setMinus_money(String minus_money) {
		this.minus_money = minus_money;
	}

	/**
	 * Only a getter exists for images; this class offers no setter for it.
	 */
	public List<images> getImages() {
		return images;
	}




	public String getShop_bak() {
		return shop_bak;
	}

	public void setShop_bak(String shop_bak) {
		this.shop_bak = shop_bak;
	}

	public String getShop_bak2() {
		return shop_bak2;
	}

	public void setShop_bak2(String shop_bak2) {
		this.shop_bak2 = shop_bak2;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public String getWashing_time() {
		return washing_time;
	}

	public void setWashing_time(String washing_time) {
		this.washing_time = washing_time;
	}

}
