/*
 * Holds one comment's display values: the author name, a ready-made posted-ago string, the comment
 * text, two TypedArray resource references and a flag for whether the comment carries an image.
 * Values are set and read through plain accessors, with no parsing or parceling.
 */
package com.valtatro.models;

import android.content.res.TypedArray;

public class CommentData {

    /**
     * Only the reference is stored; nothing here calls recycle, so the code that obtained the
     * TypedArray keeps that duty.
     */
    private TypedArray userImage;

    private TypedArray commentImage;

    private int commentId;

    private String userName;

    private String postedAgo;

    private String commentDesc;

    private boolean isImage;

    public TypedArray getUserImage()
    {
        return userImage;
    }

    public void setUserImage(TypedArray userImage)
    {
        this.userImage = userImage;
    }

    public TypedArray getCommentImage()
    {
        return commentImage;
    }

    public void setCommentImage(TypedArray commentImage)
    {
        this.commentImage = commentImage;
    }

    public int getCommentId()
    {
        return commentId;
    }

    public void setCommentId(int commentId)
    {
        this.commentId = commentId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }


    public String getPostedAgo()
    {
        return postedAgo;
    }

    public void setPostedAgo(String postedAgo)
    {
        this.postedAgo = postedAgo;
    }

    public String getCommentDesc()
    {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc)
    {
        this.commentDesc = commentDesc;
    }

    /**
     * The boolean accessor pair is named isImage and setImage, so bean-style tools see a property
     * called image.
     */
    public boolean isImage()
    {
        return isImage;
    }

    public void setImage(boolean image)
    {
        isImage = image;
    }

}
