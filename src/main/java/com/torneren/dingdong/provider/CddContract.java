/*
 * Defines the names shared by the provider, its clients and the database helper: the provider
 * authority, the database file, schema version and creation script, and, for each of six tables,
 * its content URI, MIME types and column names. Each column interface inherits _ID from
 * BaseColumns, the column the provider filters on for single-row URIs.
 */
package com.torneren.dingdong.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CddContract {
	public static final String TAG = CddContract.class.getSimpleName();
	public static final String NO_TYPE = null;

	/**
	 * The provider's UriMatcher registers its tables under this authority, and ProviderBatch reads
	 * it back from a table URI to route a batch, so the URIs built here reach that provider.
	 */
	public static final String AUTHORITY = "com.torneren.cdd.provider";
	/**
	 * File name of the SQLite database opened by CddDatabaseHelper.
	 */
	public static final String CDD_DB = "cdd.db";

	 //建表脚本路径，放在/assets/目录下
	public static final String SQL_FILE =  "/assets/torneren_sql.txt";
	/**
	 * Passed to SQLiteOpenHelper; moving from version 1 to 2 runs only the second script in
	 * SqlDatabaseHelper, while a fresh install at 2 runs both scripts.
	 */
	public static final int VERSION = 2;

	private CddContract() {
	}
	
	private static Uri buildContentUri(String table) {
		StringBuilder sb = new StringBuilder("content://");
		sb.append(AUTHORITY).append("/").append(table);
		return Uri.parse(sb.toString());
	}

	/**
	 * dirMimeType("car_list") gives "vnd.torneren.cdd.cursor.dir/car_list". CDDDataProvider.getType
	 * returns these strings.
	 */
	private static String dirMimeType(String table) {
		return "vnd.torneren.cdd.cursor.dir/" + table;
	}

	/**
	 * Same scheme as dirMimeType but with cursor.item, returned for single-row URIs such as
	 * cdd_video/3.
	 */
	private static String itemMimeType(String table) {
		return "vnd.torneren.cdd.cursor.item/" + table;
	}

	/**
	 * The path string here must equal the name the provider registers, because UriTable uses that
	 * one name both as the URI path and as the SQL table name.
	 */
	public interface CarColumns extends BaseColumns {
		public static final Uri CONTENT_URI = buildContentUri("car_list");
		public static final String dirMimeType = dirMimeType("car_list");
		public static final String itemMimeType = itemMimeType("car_list");

		public static final String CAR_ID = "car_id";
		public static final String ADD_TIME = "add_time";
		public static final String CAR_LICENSE = "car_license";
		public static final String STATUS = "status";
		public static final String DEVICE_NO = "device_no";
		public static final String SERIES = "series";
		public static final String IDENTIFICATION = "identification";
		public static final String UIN = "uin";
		public static final String PHOTO = "photo";
		public static final String BRAND = "brand";
		public static final String ENGINE_NO = "engine_no";
		public static final String DRIVEING_LICENSE = "drive_license";
		public static final String MODEL = "model";
		
		/**
		 * Lists the car columns in declaration order; _ID is not in it, unlike the video and
		 * moment lists.
		 */
		public static final String [] columns = {
			CAR_ID,
			ADD_TIME,
			CAR_LICENSE,
			STATUS,
			DEVICE_NO,
			SERIES,
			IDENTIFICATION,
			UIN,
			PHOTO,
			BRAND,
			ENGINE_NO,
			DRIVEING_LICENSE,
			MODEL
		};
	}

	/**
	 * Shares the car_id, device_no, add_time and model column names with CarColumns.
	 */
	public interface DeviceColumns extends BaseColumns {
		public static final Uri CONTENT_URI = buildContentUri("device_list");
		public static final String dirMimeType = dirMimeType("device_list");
		public static final String itemMimeType = itemMimeType("device_list");

		public static final String DEVICE_ID = "device_id";
		public static final String ADD_TIME = "add_time";
		public static final String ROM_VERSION = "rom_version";
		public static final String CAR_ID = "car_id";
		public static final String DEVICE_NO = "device_no";
		public static final String BIND_TIME = "bind_time";
		public static final String PROD_TIME = "prod_time";
		public static final String BIND_UIN = "bind_uin";
		public static final String DEVICE_STATUS = "device_status";
		public static final String BIND_STATUS = "bind_status";
		public static final String BIND_CAR_LICENSE ="bind_car_license";
		public static final String MODEL = "model";
		
		public static final String [] columns = {
			DEVICE_ID,
			ADD_TIME,
			ROM_VERSION,
			CAR_ID,
			DEVICE_NO,
			BIND_TIME,
			PROD_TIME,
			BIND_UIN,
			DEVICE_STATUS,
			BIND_STATUS,
			BIND_CAR_LICENSE,
			MODEL
		};

	}

	public interface AdColumns extends BaseColumns {
		public static final Uri CONTENT_URI = buildContentUri("ad_list");
		public static final String dirMimeType = dirMimeType("ad_list");
		public static final String itemMimeType = itemMimeType("ad_list");

		public static final String B_ID = "b_id";
		public static final String B_IMAGE = "b_image";
		public static final String B_LINK = "b_link";
		public static final String B_TITLE = "b_title";

		/**
		 * Holds the four ad columns without _ID.
		 */
		public static final String [] columns = {
			B_ID,
			B_IMAGE,
			B_LINK,
			B_TITLE
		};
	}

	public interface ServiceColumns extends BaseColumns {
		public static final Uri CONTENT_URI = buildContentUri("service_list");
		public static final String dirMimeType = dirMimeType("service_list");
		public static final String itemMimeType = itemMimeType("service_list");

		public static final String ORDER_ID = "order_id";
		public static final String S_NAME = "s_name";
		public static final String S_LINK="s_link";
		public static final String S_ICON="s_icon";

		/**
		 * Holds the four service columns without _ID.
		 */
		public static final String [] columns = {
			ORDER_ID,
			S_NAME,
			S_LINK,
			S_ICON,
		};
	}
	/*
	 * 视频表
	 */
	public interface VideoColumns extends BaseColumns{
		/**
		 * Besides the inherited _id, rows carry a separate id column; the provider's single-row
		 * URIs address _id, not id.
		 */
		public static final Uri CONTENT_URI=buildContentUri("cdd_video");
		public static final String dirMimeType=dirMimeType("cdd_video");
		public static final String itemMimeType=itemMimeType("cdd_video");
		
		public static final String ID="id";
		public static final String BYTE_LENGTH="byte_length";
		public static final String COVER_URL="cover_url";
		public static final String SRC_URL="src_url";
		public static final String CREAT_TIME="create_time";
		public static final String DURATION="duration";
		public static final String HEIGHT="height";
		public static final String WIDTH="width";
		public static final String NAME="name";
		public static final String LOC_LOG="loc_log";
		public static final String LOC_LAT="loc_lat";
		public static final String PROGRESS="progress";
		public static final String COMPLETE = "complete";
		public static final String UIN="uin";
		public static final String DEVICE_ID="device_id";
		/**
		 * _ID comes first here, unlike the car, device, ad and service lists.
		 */
		public static final String [] columns={
			_ID,
			ID,	
			 BYTE_LENGTH,
			 COVER_URL,
			 SRC_URL,
			 CREAT_TIME,
			 DURATION,
			 HEIGHT,
			 WIDTH,
			 NAME,
			 LOC_LOG,
			 LOC_LAT,
			 PROGRESS,
			 COMPLETE,
			 UIN,
			 DEVICE_ID
		};
		
	}
	
	/*
	 * 瞬间表
	 */
	public interface MomentColumns extends BaseColumns{
		/**
		 * Shares most column names with VideoColumns but adds prv_url and file; its CREATE_TIME
		 * and the video table's CREAT_TIME both name create_time.
		 */
		public static final Uri CONTENT_URI=buildContentUri("cdd_moment");
		public static final String dirMimeType=dirMimeType("cdd_moment");
		public static final String itemMimeType=itemMimeType("cdd_moment");
		
		public static final String ID="id";
		public static final String BYTE_LENGTH="byte_length";
		public static final String PRV_URL="prv_url";
		public static final String SRC_URL="src_url";
		public static final String FILE="file";
		public static final String CREATE_TIME="create_time";
		public static final String DURATION="duration";
		public static final String HEIGHT="height";
		public static final String WIDTH="width";
		public static final String NAME="name";
		public static final String LOC_LOG="loc_log";
		public static final String LOC_LAT="loc_lat";
		public static final String PROGRESS="progress";
		public static final String COMPLETE = "complete";
		public static final String UIN="uin";
		public static final String DEVICE_ID="device_id";
		
		/**
		 * Like the video list, this one starts with _ID.
		 */
		public static final String [] columns={
			_ID,
			ID,
			BYTE_LENGTH,
			PRV_URL,
			SRC_URL,
			FILE,
			CREATE_TIME,
			DURATION,
			HEIGHT,
			WIDTH,
			NAME,
			LOC_LOG,
			LOC_LAT,
			PROGRESS,
			COMPLETE,
			UIN,
			DEVICE_ID
		};
		
	}

}
