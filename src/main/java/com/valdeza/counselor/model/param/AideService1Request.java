package com.valdeza.counselor.model.param;

/**
 * Selects an aide for a doctor; opstatus decides whether an official or a self-owned slot is
 * taken.
 */
public class AideService1Request {
    public long helperId;//	助手助好e生活的用户ID
    public long docId;//	提供说助好e生活的医生ID
    public long opstatus;	//操作  1:选择官方 2:挑选自己的    位共有32位，其中低16位留给官方使用，高16位留给自己使用，凡挑选官方就选最小的, 挑选自己的就选最大之内.
}
