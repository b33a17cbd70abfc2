package com.valdeza.counselor.event;

/**
 * 管理药盒界面删除药物界面
 */

public class DelMedicationEvent extends BaseEvent {
}
