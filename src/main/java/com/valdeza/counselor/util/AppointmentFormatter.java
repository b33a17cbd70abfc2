/*
 * Maps appointment status codes 0 to 5 to color resources, string resources and yes/no checks.
 * Also formats an order's booked day and time slot into one line.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;

public class AppointmentFormatter {
	
	public static int getStatusColor(int status){
		if (status == 1 ){
			return R.color.colorPrimary;
			
		} else if ( status == 3 
				|| status == 4
				|| status == 2){
			
			return R.color.gray_text;
		} else if (status == 0 
				|| status == 5){
			
			return R.color.red;
		}
		
		// Codes outside 0-5 get red, the same as 0 and 5.
		return R.color.red;
	}
	
	public static int getStatusText(int status){
		
		if (status == 0){
			return R.string.unconfirm;
		} else 	if (status == 1){
			return R.string.appointed;
		} else if (status == 2){
			return R.string.complete;
		
		} else if (status == 3){
			return R.string.dated;
		} else if (status == 4){
			return R.string.canceled;
		} else if (status == 5){
			return R.string.unpay;
		}
		
		// Codes outside 0-5 read as unconfirmed, like 0.
		return R.string.unconfirm;
	}
	
	public static boolean isStatusUnconfirmed(int status){
		return status == 0;
	}
	
	public static boolean isStatusAppointed(int status){
		return status == 1;
	}
	
	public static boolean isStatusComplete(int status){
		return status == 2;
	}
	
	public static boolean isStatusActive(int status){
		
		// Active covers 0, 1 and 2; 3, 4 and 5 are not active.
		if (status == 0
				|| status == 1
				|| status == 2){
			return true;
		}
		return false;
	}
	
	public static String formatSubscribeTime(AppointOrderItem appointOrderItem){
		StringBuilder builder = new StringBuilder();
        builder.append(appointOrderItem.subscribe_day).append("  ");

        // After the day and two spaces, subscribe_am 1 appends the word for afternoon and any
        // other value the word for morning. The work time follows with no separator.
        if (appointOrderItem.subscribe_am == 1){
            builder.append("下午");
        } else {
            builder.append("上午");
        }
        builder.append(appointOrderItem.subscribe_work_time);
		
		return builder.toString();
	}
}
