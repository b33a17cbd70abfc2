/*
 * Request carrying a list of Draw entries to build.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.order.Draw;

import java.util.List;

public class BuildDrawRequest {
    public List<Draw> drawList;//	其他模块列表  	A
}
