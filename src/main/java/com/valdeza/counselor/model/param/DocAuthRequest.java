package com.valdeza.counselor.model.param;

/**
 * Holds both sides of three identity and license images.
 */
public class DocAuthRequest {
	public   String  idcardImg1;//身份证照片正面
	public   String  idcardImg2;//身份证照片反面
	public   String  licensea1;//从业执照正面
	public   String  licensea2;//从业执照反面
	public   String  licenseb1;//职称证正面
	public   String  licenseb2;//职称证反面
}
