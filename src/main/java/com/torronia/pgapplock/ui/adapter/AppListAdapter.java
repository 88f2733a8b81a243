/*
 * Feeds a RecyclerView with a flat list of rows built from three app lists, plus an optional
 * header view, an optional vault row and a title row before each non-empty group. updateData
 * rebuilds that list and gathers locked package names into lockedPackages. Binding reads that set
 * for the lock indicator, and clicks read it to choose a listener callback. lockPackages and
 * unlockPackages edit the set directly and refresh the list. Rows are told apart by the bean's
 * lock mode: 9 is the vault row, 8 a title, 0 a plain app, and other values are switch-style
 * entries.
 */
package com.torronia.pgapplock.ui.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.DeviceAdminManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.glide.AppIconDecoder;
import com.torronia.pgapplock.glide.AppIconModelLoader;
import com.torronia.pgapplock.provider.SmartLockProvider;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.safe.PicSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeActivity;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder>{

	private AppIconDecoder iconDecoder;
	private AppIconModelLoader iconLoader;

	private IAppLockerListener listener;

	/**
	 * 除头部外的其他组件视图
	 */
	private List<AppLockerBean> items;
	/**
	 * Package names shown as locked. It outlives updateData, because collectLockedPackages only
	 * adds to it and only unlockPackages removes entries.
	 */
	private Set<String> lockedPackages;

	private View headerView;
	private LayoutInflater inflater;

	public AppListAdapter(IAppLockerListener listener){
		items = new ArrayList<>();
		iconDecoder = new AppIconDecoder();
		iconLoader = new AppIconModelLoader<>();
		lockedPackages = new HashSet<>();
		this.listener = listener;
	}

	public void updateData(List<AppLockerBean> recommendList, List<AppLockerBean> switchList,
			List<AppLockerBean> normalList, View header, boolean needShowSafe){
		// Example: vault shown, two recommended and three normal apps give vault, title, 2 apps,
		// title, 3 apps, which is 8 items, or 9 rows with a header.
		items.clear();
		if( needShowSafe ){
			items.add(new AppLockerBean( UIUtils.getString( R.string.safe ), 9 ));
		}
		if( recommendList != null && recommendList.size() > 0 ) {
			items.add(new AppLockerBean( UIUtils.getString( R.string.locker_title_recommend ), 8 ));
			items.addAll(recommendList);
		}
		if( switchList != null && switchList.size() > 0 ){
			items.add(new AppLockerBean( UIUtils.getString( R.string.locker_title_switch ), 8 ));
			items.addAll(switchList);
		}
		if( normalList != null && normalList.size() > 0 ){
			items.add(new AppLockerBean( UIUtils.getString( R.string.locker_title_normal ), 8 ));
			items.addAll( normalList);
		}
		// The header is stored before notifyDataSetChanged so the refreshed count includes it.
		headerView = header;

		collectLockedPackages();
		notifyDataSetChanged();
	}

	public View getHeaderView(){
		return headerView;
	}

	public void setHeaderView( View headerView ){
		this.headerView = headerView;
		notifyDataSetChanged();
	}

	/**
	 * 将列表中已锁定应用的包名以及切换保护项放置到lockedPackages中。
	 * lockedPackages用于更新视图时判断应用是否已锁定。
	 */
	private void collectLockedPackages(){
		for( AppLockerBean b : items ){
			if( b.isLocked() ){
				lockedPackages.add( b.getPackageName() );
			}
		}
		if( DeviceAdminManager.getInstance().isAdminActive() ){
			// Added only if device admin is active when the packages are collected, which happens
			// again on each updateData.
			lockedPackages.add( "switch.protect" );
		}
	}

	/**
	 * 将指定包名标记为已锁定并刷新列表。
	 * @param packages 需要锁住应用的包名
	 */
	public void lockPackages( String... packages ){
		if( packages == null ) return;
		for( String p : packages ){
			lockedPackages.add( p );
		}
		notifyDataSetChanged();
	}

	/**
	 * 取消指定包名的锁定标记并刷新列表。
	 * @param packages 需要解锁应用的包名
	 */
	public void unlockPackages( String... packages ){
		if( packages == null ) return;
		for( String p : packages ){
			lockedPackages.remove( p );
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType( int position ){
		// headerCount is the header's own position, or -1 when there is none, which no position
		// matches. With a header, position 5 reads items[4]; without one, position 5 reads
		// items[5]. Types: 3 header, 4 vault row, 0 title, 2 plain app, 1 any other mode.
		int headerCount = headerView == null ? -1 : 0;
		if( position == headerCount ){
			return 3;
		}
		AppLockerBean b = items.get( position - headerCount - 1 );
		if (b.getLockMode() == 9){
			return 4;
		}
		if( b.getLockMode() == 8 ){
			return 0;
		}else if( b.getLockMode() == 0 ){
			return 2;
		}else{
			return 1;
		}
	}

	@Override
	public int getItemCount(){
		int headerCount = headerView == null ? 0 : 1;
		return items.size() + headerCount;
	}

	/**
	 *
	 * @param pos 列表视图中相应的position。因为如果存在头部的话数据集合与列表视图里的position就不一致了
	 */
	private AppLockerBean getItem( int pos ){
		// Maps a list position to items in the same way as getItemViewType. An out-of-range index,
		// including the header at position 0, yields null, which bindItem skips.
		try{
			int headerCount = headerView == null ? 0 : 1;
			return items.get( pos - headerCount );
		}catch( Exception e ){
			return null;
		}
	}

	@Override
	public AppListAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ){
		return buildViewHolder( parent, viewType );
	}

	/**
	 * viewType comes from getItemViewType. An unknown type returns null.
	 */
	public MyViewHolder buildViewHolder( ViewGroup parent, int viewType ){
		if( inflater == null ){
			inflater = LayoutInflater.from( parent.getContext() );
		}
		MyViewHolder holder = null;
		if( viewType == 3 ){
			holder = new MyViewHolder( headerView );
		}else if (viewType == 4){
			View view = inflater.inflate( R.layout.view_safe, parent, false );
			holder = new SafeHolder( view );
		}else if( viewType == 0 ){
			View view = inflater.inflate( R.layout.item_applocker_app_root, parent, false );
			holder = new MyViewHolder( view );
		}else if( viewType == 2 ){
			View view = inflater.inflate( R.layout.item_applocker_app, parent, false );
			holder = new MyViewHolder( view );
		}else if( viewType == 1 ){
			View view = inflater.inflate( R.layout.item_applocker_switch, parent, false );
			holder = new MyViewHolder( view );
		}
		return holder;
	}

	@Override
	public void onBindViewHolder( final MyViewHolder holder, int position ){
		bindItem( holder, position );
	}

	public void bindItem( final MyViewHolder holder, int position ){
		final AppLockerBean bean = getItem( position );
		// The header row binds nothing here, because getItem returns null for it.
		if( bean == null || holder == null ) return;
		if (bean.getLockMode() == 9){
			bindSafeHolder( holder );
		}else if( bean.getLockMode() == 8 ){
			holder.setTitle( bean.getAppName() );
		}else if( bean.getLockMode() == 0 ){
			holder.setTitle( bean.getAppName() );
			holder.setLocked( lockedPackages.contains( bean.getPackageName() ));
			loadIcon( holder.logoView, bean.getPackageName() );
		}else{
			holder.setTitle( bean.getAppName() );
			holder.setLocked( lockedPackages.contains( bean.getPackageName() ));
			holder.setDesc( bean.getActivityName() );
			// Mode 7 rows show the installed app's icon; other switch rows load the drawable
			// resource id held in the bean's type.
			if( bean.getLockMode() == 7 ){
				loadIcon( holder.logoView, bean.getPackageName() );
			}else{
				Glide.with( holder.logoView.getContext() ).load( Integer.valueOf( bean.getType() ) ).into( holder.logoView );
			}
		}

		// Title rows get this listener too, but only app rows reach onItemClick.
		holder.itemView.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( View v ){
				if( bean.getLockMode() != 8 && bean.getLockMode() != 9 ){
					onItemClick( bean );
				}
			}
		} );
	}

	private void bindSafeHolder( MyViewHolder holder ){
		// The check is needed because only view type 4 builds a SafeHolder.
		if (holder instanceof SafeHolder){
			SafeHolder safeHolder = (SafeHolder)holder;
			safeHolder.picLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GCommons.startActivityByClass(PGApp.getAppContext(), PicSafeActivity.class);
				}
			});

			safeHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GCommons.startActivityByClass(PGApp.getAppContext(), VideoSafeActivity.class);
				}
			});
			// The smart-lock entry is shown only when the provider returns at least one row; this
			// query runs each time the vault row is bound.
			if (hasSmartLockPassword()) {
				safeHolder.smartLockLayout.setVisibility(View.VISIBLE);
				safeHolder.smartLockLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null){
							listener.onSmartLockClick();
						}
					}
				});
			} else {
				safeHolder.smartLockLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True when the smart-lock provider returns at least one row; a null cursor counts as none.
	 * The query runs on the calling thread.
	 */
	public static boolean hasSmartLockPassword() {
		ContentResolver contentResolver = PGApp.getAppContext().getContentResolver();
		Cursor cursor = contentResolver.query( SmartLockProvider.CONTENT_URI,
				new String[] { "initialCode", "name", "password" },
				null, null, null );
		boolean has = false;
		if (cursor != null) {
			has = cursor.moveToNext();
			cursor.close();
		}
		return has;
	}
	
	private void loadIcon( ImageView logo, String packageName ){
		// Loads the icon through the custom package-name model loader and decoder. Disk caching is
		// off, so an icon not in Glide's memory cache is loaded again from the package.
		Glide.with( logo.getContext() )
				.using( iconLoader, String.class )
				.from( String.class )
				.as( Drawable.class )
				.decoder( iconDecoder )
				.diskCacheStrategy( DiskCacheStrategy.NONE )
				.load( packageName )
				.into( logo );
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		private ImageView logoView;
		private ImageView lockStatusView;
		private TextView titleView;
		private TextView descView;

		MyViewHolder( View itemView ){
			super( itemView );
			// Ids missing from the inflated layout leave these fields null; bindItem uses
			// setLocked, setDesc and logoView only on app rows.
			logoView = (ImageView)itemView.findViewById( R.id.item_app_iv_logo );
			lockStatusView = (ImageView)itemView.findViewById( R.id.item_app_iv_lockstatus );
			titleView = (TextView)itemView.findViewById( R.id.item_app_tv_title );
			descView = (TextView)itemView.findViewById( R.id.item_app_tv_desc );
		}

		void setLocked(boolean isLocked){
			if( isLocked ){
				lockStatusView.setSelected( true );
			}else{
				lockStatusView.setSelected( false );
			}
		}

		void setTitle(String title){
			titleView.setText( title );
		}

		void setDesc(String desc){
			descView.setText( desc );
		}

	}

	class SafeHolder extends MyViewHolder{

		private View picLayout;
		private View videoLayout;
		private View smartLockLayout;

		SafeHolder(View view) {
			super(view);
			picLayout = view.findViewById(R.id.safe_layout_pic);
			videoLayout = view.findViewById(R.id.safe_layout_video);
			smartLockLayout = view.findViewById(R.id.safe_layout_smart_lock);
		}
	}

	/**
	 * 根据条目类型和锁定状态通知监听器
	 */
	public void onItemClick( AppLockerBean bean ){
		if(bean == null) return;
		// Mode 4 goes straight to onSafeItemClick and skips the lock checks and the refresh.
		if( bean.getLockMode() == 4 ){
			if (listener != null){
				listener.onSafeItemClick(bean);
			}
			return;
		}
		String packageName = bean.getPackageName();
		// The choice rests on lockedPackages, not on the bean's own locked flag, so lockPackages
		// and unlockPackages take effect on the next click.
		if( lockedPackages.contains( packageName ) ){
			if (listener != null){
				listener.onLockedAppClick(bean);
			}
		} else {
			// 如果可锁非锁定应用需要判断是否开启使用权限
			if( !PermissionUtils.isUsageAccessEnable() ){
				if (listener != null){
					listener.onUsageAccessRequired(bean);
					// The event is logged only when a listener is set.
					logStopUninstall();
				}
				return;
			}
			if (listener != null){
				listener.onLockAppRequested(bean);
			}
		}
		// Reached after onLockedAppClick or onLockAppRequested, not after the usage-access return
		// or the mode 4 return.
		notifyDataSetChanged();
	}

	/**
	 * 记录需要开启使用权限时的统计
	 */
	private void logStopUninstall(){
		AnalyticsManager.getInstance().logEventWithParam( "stop_uninstall", "action", "1" );
	}


	public interface IAppLockerListener{
		/**
		 * 处于锁定状态的应用被用户点击时调用此方法
		 */
		void onLockedAppClick( AppLockerBean bean );

		/**
		 * 可锁非锁定状态的应用被用户请求锁定时调用此方法
		 */
		void onLockAppRequested( AppLockerBean bean );

		/**
		 * 可锁非锁定状态的应用被用户请求锁定时，发现使用权限没有开启，调用此方法
		 */
		void onUsageAccessRequired( AppLockerBean bean );

		/**
		 * Called for mode 4 rows in place of the lock checks.
		 */
		void onSafeItemClick( AppLockerBean bean );

		/**
		 * Called when the smart-lock entry in the vault row is tapped; that entry is visible only
		 * while a smart-lock password exists.
		 */
		void onSmartLockClick();
	}

}
