/*
 * Static factory methods build fixed in-memory lists and single beans filled with placeholder
 * values, so the app's bean types can be fed without any other data source. Every call creates new
 * objects, nothing is kept between calls, and the methods can be called in any order. Most list
 * builders derive IDs and counters from the loop index, usually as i+1, so IDs read "1", "2" and
 * so on.
 */
package com.dalroro.hzapp.test;

import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitHotBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.bean.MessageBean;
import com.dalroro.hzapp.bean.ProductBean;
import com.dalroro.hzapp.bean.TimesBean;
import com.dalroro.hzapp.bean.TypesBean;

import java.util.ArrayList;
import java.util.List;

public class Test
{
	/**
	 * Builds five hot exhibitions; ID, TradeID, CompanyNum and ActivityNum all equal i+1, so the
	 * last item has ID "5" and both counts at 5.
	 */
	public static List<ExhibitHotBean> getExhibHot()
	{
		List<ExhibitHotBean> list = new ArrayList<ExhibitHotBean>();
		for(int i=0;i<5;i++)
		{
			ExhibitHotBean eb = new ExhibitHotBean();
			eb.ID=String.valueOf(i+1);//方便查找详情
			eb.Name="test"+i;
			eb.DateStart="2012-01-02 12:00:00";
			eb.DateEnd="2012-01-03 12:00:00";
			eb.HomeAddress="杭州";
			eb.TradeID=String.valueOf(i+1);
			eb.Logo="http://image2.mop.com/tu/ylbg/2008/0730/70-13-12308-13-139-271-20080730144031.jpg";
			eb.CompanyNum=i+1;
			eb.ActivityNum=i+1;
			list.add(eb);
		}
		return list;
	}
	/**
	 * Builds four type-1 trades with Num 100 to 103 and typeOrder 0 to 3. It then appends a fifth
	 * entry with an empty ID, Num 0 and typeOrder 5, which sets it apart from the numbered ones.
	 */
	public static List<TypesBean> getExhibType()
	{
		List<TypesBean> list = new ArrayList<TypesBean>();
		for(int i=0;i<4;i++)
		{
			TypesBean et = new TypesBean();
			et.ID=String.valueOf(i+1);
			et.TradeName="test"+i;
			et.Num=i+100;
			et.typeOrder=i;
			et.type=1;
			list.add(et);
		}
		TypesBean et = new TypesBean();
		et.ID="";
		et.TradeName="更多行业";
		et.Num=0;
		et.typeOrder=5;
		list.add(et);
		return list;
	}
	/**
	 * Builds 25 type-2 entries with IDs "1" to "25" and typeOrder 0 to 24. Unlike the type-1
	 * builders, it never sets Num.
	 */
	public static List<TypesBean> getExhibType2()
	{
		List<TypesBean> list = new ArrayList<TypesBean>();
		for(int i=0;i<25;i++)
		{
			TypesBean et = new TypesBean();
			et.ID=String.valueOf(i+1);
			et.TradeName="test"+i;
			et.Logo="http://baidu.com";
			et.typeOrder=i;
			et.type=2;
			list.add(et);
		}

		return list;
	}
	/**
	 * Same loop shape as getExhibType but with ten entries and no trailing extra entry, so Num
	 * runs from 100 to 109.
	 */
	public static List<TypesBean> getExhibMoreType()
	{
		List<TypesBean> list = new ArrayList<TypesBean>();
		for(int i=0;i<10;i++)
		{
			TypesBean et = new TypesBean();
			et.ID=String.valueOf(i+1);
			et.TradeName="test"+i;
			et.Num=i+100;
			et.typeOrder=i;
			et.type=1;
			list.add(et);
		}
		return list;
	}
	/**
	 * Here typeOrder starts at 1 (1 to 5), while the type builders start at 0. ExbitionNum runs
	 * from 100 to 104, and every area shares CityCode "test".
	 */
	public static List<AreasBean> getExhibArea()
	{
		List<AreasBean> list = new ArrayList<AreasBean>();
		for(int i=0;i<5;i++)
		{
			AreasBean eb = new AreasBean();
			eb.ID=String.valueOf(i+1);//方便查找详情
			eb.CityName="test"+i;
			eb.CityCode="test";
			eb.ExbitionNum=i+100;
			eb.typeOrder=i+1;
			list.add(eb);
		}
		return list;
	}
	/**
	 * Value and Num both follow i+1, so the five entries carry "1"/1 through "5"/5.
	 */
	public static List<TimesBean> getExhibTime()
	{
		List<TimesBean> list = new ArrayList<TimesBean>();
		for(int i=0;i<5;i++)
		{
			TimesBean eb = new TimesBean();
			eb.Value=String.valueOf(i+1);//方便查找详情
			eb.Name="test"+i;
			eb.Num=i+1;
			list.add(eb);
		}
		return list;
	}
	/**
	 * Builds ten exhibitions with identical dates and counts.
	 */
	public static List<ExhibitionBean> getExhibs()
	{
		List<ExhibitionBean> list = new ArrayList<ExhibitionBean>();
		for(int i=0;i<10;i++)
		{
			ExhibitionBean eb = new ExhibitionBean();
			eb.ID=String.valueOf(i+1);//方便查找详情
			eb.Name="test"+i;
			eb.DateStart="2012-01-02 12:00:00";
			eb.DateEnd="2012-01-02 12:00:00";
			eb.HomeAddress="杭州";
			// TradeID uses i rather than i+1, so IDs run "1" to "10" while TradeID runs "0" to
			// "9".
			eb.TradeID=String.valueOf(i);
			eb.Logo="";
			eb.CompanyNum=100;
			eb.ActivityNum=100;
			// IsComment is 1 for i from 4 to 9 (six items) and IsFavor for i from 3 to 9 (seven).
			// For example, ID "4" (i=3) is favored but not commented.
			eb.IsComment=(i>3)?1:0;
			eb.area=100;
			eb.IsFavor=(i>2)?1:0;
			list.add(eb);
		}
		return list;
	}
	/**
	 * Returns one fully filled exhibition whose ID "1" matches the first entry produced by
	 * getExhibs.
	 */
	public static ExhibitionBean getExhInfor()
	{
		ExhibitionBean eb = new ExhibitionBean();
		eb.ID="1";
		eb.Name="2012第8届生物技术和仪器设备博览会";
		eb.DateStart="2012-3-5 12:12:12";
		eb.DateEnd="2012-3-5 12:12:12";
		eb.HomeAddress="杭州市万塘路";
		eb.TradeID="1";
		eb.Logo="http://www.company.example";
		eb.CompanyNum=3;
		eb.ActivityNum=102;
		eb.ExhibitonRemark=
				"Chrome下的桌面提示仅在浏览器正常模式下才起效（也就是说你要是把浏览器最小化了，提示看不到的），不知道是不是Chrome都是这样，但我测试的结果是这样……所以一定要注意声音啊,Firefox下的桌面提示是可以在桌面上弹出来的。" +
				"我这里用的是Scriptish，没有测试GreaseMonkey的兼容性……木有时间啊很多人说又要用IE去付款，还不是要反复登录的体力活吗？建议用银联在线支付，关联银行卡后用手机即可在Firefox或Chrome下直接付款（值得注意的是，Firefox6以上的版本它的安全控件暂时不支持，可以用我制作的安全控件补丁"
				;
		eb.APP="http://app.example";
		eb.WeiboID="http://weibo.com/exampleUser";
		eb.WeiboTalk="生物技术和仪器设备";
		eb.webstieUrl="http://app.example";
		eb.IsComment=0;
		eb.whichNum=2;
		eb.area=1002;
		eb.IsFavor=0;
		eb.IsCooperation=1;
		eb.ExhibitonSetID=3L;
		return eb;
	}
	/**
	 * Creates ten exhibitor beans without setting any field, so each keeps the bean's initial
	 * values. The declared return type is ArrayList rather than List.
	 */
	public static ArrayList<ExhibitorsInforBean> getExhibtors()
	{
		ArrayList<ExhibitorsInforBean> list = new ArrayList<ExhibitorsInforBean>();
		for(int i=0;i<10;i++)
		{
			ExhibitorsInforBean eb = new ExhibitorsInforBean();
			list.add(eb);
		}
		return list;
	}
	/**
	 * Returns a fresh, unfilled bean on every call.
	 */
	public static ExhibitorsInforBean getExhibtorsInfor()
	{
		return new ExhibitorsInforBean();
	}
	/**
	 * Ten product beans, none of their fields set.
	 */
	public static List<ProductBean> getProductBeans()
	{
		List<ProductBean> list = new ArrayList<ProductBean>();
		for(int i=0;i<10;i++)
		{
			ProductBean eb = new ProductBean();
			list.add(eb);
		}
		return list;
	}
	/**
	 * Builds ten messages that all point at BelongID "1" with BelongType 1. Titles end in 0 to 9,
	 * and Content is empty.
	 */
	public static List<MessageBean> getMessage()
	{
		List<MessageBean> list = new ArrayList<MessageBean>();
		for(int i=0;i<10;i++)
		{
			MessageBean eb = new MessageBean();
			eb.ID=String.valueOf(i+1);
			eb.Title="2012中国际生物技术和仪器设备博览会即将开幕"+i;
			eb.Content="";
			eb.Created="2012-10-19 19:19:00";
			eb.BelongID="1";
			eb.BelongType=1;
			eb.BelongName="网货交易会杭州站";
			list.add(eb);
		}
		return list;
	}
	/**
	 * Builds ten events with the same dates and logo for each.
	 */
	public static List<EventBean> getEvent()
	{
		List<EventBean> list = new ArrayList<EventBean>();
		for(int i=0;i<10;i++)
		{
			EventBean eb = new EventBean();
			// Concatenating (i+1) with an empty string gives IDs "1" to "10".
			eb.ID=(i+1)+"";
			
			eb.Name="2012中国际生物技术和仪器设备博览会即将开幕"+i;
			eb.Logo="http://image2.mop.com/tu/ylbg/2008/0730/70-13-12308-13-139-271-20080730144031.jpg";
			eb.DateStart="2012-10-13 19:19:00";
			eb.DateEnd="2012-10-19 19:19:00";
			eb.ActivityRemark="网货交易会杭州站";
			// The address is set through its setter, while every other field here is assigned
			// directly.
			eb.setActivityAddress("李大学认定，真正有过在线交易数据大并发经验的工程师和程序员在中国是稀缺资源，都被中国为数不多的大的在线商业平台公司圈养起来，更多只是服务其东家，这些商业平台诸如天猫、京东也不太可能直接对类似12306这样的公众平台进行技术支持，这在客观上造成了12306在线火车票预订系统很难服务好用户，毕竟没有相关的人才和知识做支撑，无法掌握Know How。12306开源项目的第一个使命是为12306火车订票在线系统提供有实战价值的参考，12306可以完全调用这个开源项目的所有代码，12306的工程师也可参与到12306开源项目组里进行讨论。李大学的终极想法是，12306开源项目能部分替代12306在线订票的功能，或做分发，或做数据处理，或其他能帮助用户能顺畅在线预订火车票的其他支撑，与12306能无缝切换。middle李大学认定，真正有过在线交易数据大并发经验的工程师和程序员在中国是稀缺资源，都被中国为数不多的大的在线商业平台公司圈养起来，更多只是服务其东家，这些商业平台诸如天猫、京东也不太可能直接对类似12306这样的公众平台进行技术支持，这在客观上造成了12306在线火车票预订系统很难服务好用户，毕竟没有相关的人才和知识做支撑，无法掌握Know How。12306开源项目的第一个使命是为12306火车订票在线系统提供有实战价值的参考，12306可以完全调用这个开源项目的所有代码，12306的工程师也可参与到12306开源项目组里进行讨论。李大学的终极想法是");
			list.add(eb);
		}
		return list;
	}
}
