/*
 * Holds one comment record parsed by Gson. Each field is bound to a JSON key spelled exactly as in
 * its @SerializedName, so the Java names carry the same snake_case spellings. Identifiers and the
 * approval flag are boxed Integers, while dates, addresses and free text stay as raw strings with
 * no parsing or validation. Gson writes the fields directly by reflection, so the getters and
 * setters serve only the rest of the program and play no part in parsing.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMComment {
	
	/**
	 * A boxed Integer, so a missing or null key leaves it null. A JSON number with a fraction,
	 * such as 3.5, fails the parse instead of being truncated.
	 */
	@SerializedName("comment_ID")
	@Expose
	private Integer comment_ID;
	
	@SerializedName("comment_agent")
	@Expose
	private String comment_agent;

	/**
	 * Kept as the raw integer from JSON, with no meaning attached to its values here. Unboxing it
	 * while it is null throws NullPointerException.
	 */
	@SerializedName("comment_approved")
	@Expose
	private Integer comment_approved;
	
	@SerializedName("comment_author")
	@Expose
	private String comment_author;
	
	@SerializedName("comment_author_IP")
	@Expose
	private String comment_author_IP;
	
	@SerializedName("comment_author_email")
	@Expose
	private String comment_author_email;
	

	@SerializedName("comment_author_url")
	@Expose
	private String comment_author_url;
	
	@SerializedName("comment_content")
	@Expose
	private String comment_content;
	
	/**
	 * Both dates arrive as text in whatever format the JSON carries. Comparing or ordering
	 * comments by date needs parsing by the caller, because string order matches time order only
	 * for fixed-width formats.
	 */
	@SerializedName("comment_date")
	@Expose
	private String comment_date;
	
	@SerializedName("comment_date_gmt")
	@Expose
	private String comment_date_gmt;
	
	/**
	 * comment_parent and comment_post_ID are Integer links to other records by id, and nothing
	 * here checks that those records exist.
	 */
	@SerializedName("comment_parent")
	@Expose
	private Integer comment_parent;
	
	@SerializedName("comment_post_ID")
	@Expose
	private Integer comment_post_ID;
	
	@SerializedName("comment_type")
	@Expose
	private String comment_type;

	@SerializedName("user_id")
	@Expose
	private Integer user_id;
	public Integer getComment_ID() {
		return comment_ID;
	}
	public String getComment_agent() {
		return comment_agent;
	}
	public Integer getComment_approved() {
		return comment_approved;
	}
	public String getComment_author() {
		return comment_author;
	}
	public String getComment_author_IP() {
		return comment_author_IP;
	}
	public String getComment_author_email() {
		return comment_author_email;
	}
	public String getComment_author_url() {
		return comment_author_url;
	}
	public String getComment_content() {
		return comment_content;
	}
	public String getComment_date() {
		return comment_date;
	}
	public String getComment_date_gmt() {
		return comment_date_gmt;
	}
	public Integer getComment_parent() {
		return comment_parent;
	}
	public Integer getComment_post_ID() {
		return comment_post_ID;
	}
	public String getComment_type() {
		return comment_type;
	}
	public Integer getUser_id() {
		return user_id;
	}
	public void setComment_ID(Integer comment_ID) {
		this.comment_ID = comment_ID;
	}
	public void setComment_agent(String comment_agent) {
		this.comment_agent = comment_agent;
	}
	public void setComment_approved(Integer comment_approved) {
		this.comment_approved = comment_approved;
	}
	public void setComment_author(String comment_author) {
		this.comment_author = comment_author;
	}
	public void setComment_author_IP(String comment_author_IP) {
		this.comment_author_IP = comment_author_IP;
	}
	public void setComment_author_email(String comment_author_email) {
		this.comment_author_email = comment_author_email;
	}
	public void setComment_author_url(String comment_author_url) {
		this.comment_author_url = comment_author_url;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}
	public void setComment_date_gmt(String comment_date_gmt) {
		this.comment_date_gmt = comment_date_gmt;
	}
	public void setComment_parent(Integer comment_parent) {
		this.comment_parent = comment_parent;
	}
	public void setComment_post_ID(Integer comment_post_ID) {
		this.comment_post_ID = comment_post_ID;
	}
	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}
	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
}
