package com.videogo.add;

/**
 * R 변수 참조를 위한 클래스
 */
public final class R2{

	/**
	 * Each nested class is named after an Android resource type. Only id holds names, as constants
	 * equal to the R ids, for the annotations that need constant values.
	 */
	public static final class anim{
	}
	public static final class attr{
	}
	public static final class bool{
	}
	public static final class color{
	}
	public static final class dimen{
	}
	public static final class drawable{
	}
	public static final class id{
		public static final int btnNext = R.id.btnNext;
		public static final int device_image = R.id.device_image;
		public static final int title_bar = R.id.title_bar;
		public static final int topTip = R.id.topTip;
	}
	public static final class integer{
	}
	public static final class layout{
	}
	public static final class menu{
	}
	public static final class string{
	}
	public static final class style{
	}
	public static final class styleable{
	}
}
