/*
 * Holds one user's index-page summary: place, name, photo URL and several comment and friend
 * counts. QuanziDataMan fills it by binding a server reply map with MapBeanConverter. Every field
 * carries Gson's @Expose. self() compares userId with selfUserId to tell whether the summary
 * belongs to the current user.
 */
package com.tormevex.ytool.quanzi;

import com.google.gson.annotations.Expose;

public class IndexSummary {
   @Expose
   private int type;
   @Expose
   private long selfUserId;
   @Expose
   private String place;
   /**
    * Boxed, unlike selfUserId, so it stays null when never set, and self() treats that case as not
    * self.
    */
   @Expose
   private Long userId;
   @Expose
   private String userName;
   @Expose
   private String userPhotoUrl;
   @Expose
   private int myCommentCount;
   @Expose
   private int toMyCommentCount;

   /**
    * Returns false when userId is null. Otherwise selfUserId is autoboxed and compared by value,
    * so userId 42L with selfUserId 42 gives true.
    */
   public boolean self() {
      return this.userId != null && this.userId.equals(selfUserId);
   }

   public long getSelfUserId() {
      return selfUserId;
   }

   /**
    * These counts are declared after the methods but are exposed and bound the same way as the
    * fields above.
    */
   @Expose
   private int friendCount;
   @Expose
   private int toFriendCount;
   @Expose
   private int personCommentCount;

   public void setSelfUserId(long selfUserId) {
      this.selfUserId = selfUserId;
   }

   public String getPlace() {
      return place;
   }

   public void setPlace(String place) {
      this.place = place;
   }

   public Long getUserId() {
      return userId;
   }

   public void setUserId(Long userId) {
      this.userId = userId;
   }

   public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public String getUserPhotoUrl() {
      return userPhotoUrl;
   }

   public void setUserPhotoUrl(String userPhotoUrl) {
      this.userPhotoUrl = userPhotoUrl;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public int getMyCommentCount() {
      return myCommentCount;
   }

   public void setMyCommentCount(int myCommentCount) {
      this.myCommentCount = myCommentCount;
   }

   public int getToMyCommentCount() {
      return toMyCommentCount;
   }

   public void setToMyCommentCount(int toMyCommentCount) {
      this.toMyCommentCount = toMyCommentCount;
   }

   public int getFriendCount() {
      return friendCount;
   }

   public void setFriendCount(int friendCount) {
      this.friendCount = friendCount;
   }

   public int getToFriendCount() {
      return toFriendCount;
   }

   public void setToFriendCount(int toFriendCount) {
      this.toFriendCount = toFriendCount;
   }

   public int getPersonCommentCount() {
      return personCommentCount;
   }

   public void setPersonCommentCount(int personCommentCount) {
      this.personCommentCount = personCommentCount;
   }


}
