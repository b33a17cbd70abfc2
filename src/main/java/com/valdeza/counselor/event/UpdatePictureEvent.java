package com.valdeza.counselor.event;

/**
 * 更新图片
 *
 */
public class UpdatePictureEvent {
}
