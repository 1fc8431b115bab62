/*
 * Declares an empty public class with no fields or methods.
 */
package com.torneren.dingdong.bean.social;

public class CommentList {
}
