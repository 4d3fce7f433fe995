/*
 * Finds running app processes, ranks them into priority groups, measures their memory and stops or
 * kills packages to free it. getAllRunningProcess reads each process's oom_adj from /proc, picks a
 * group from it or from its importance, and also snapshots the running services that
 * stopPackageServices later uses. getRunningProcessList wraps those entries, filters system apps,
 * adds PSS/USS and merges entries of one package, and killTasks passes that list through
 * ProcessFilter into killPackages. onCreate sets the context and system services, so it has to run
 * before any method that uses them.
 */
package pelmelix.common.module.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Debug;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.TMServiceFactory;
import pelmelix.common.creator.ManagerCreatorC;
import pelmelix.common.utils.ScriptHelper;
import pelmelix.common.utils.SdkVersionUtil;

import pelmelix.clean.ExceptionReporter;
import pelmelix.clean.FileUtil;
import pelmelix.clean.ScriptProvider;
import pelmelix.clean.SystemInfoManager;
import pelmelix.fg.module.deepclean.AppInfo;

final class RunningProcessManager extends OptimizeManager
{
	private ActivityManager mActivityManager;
	private PackageManager mPackageManager;
	private Context mContext;
	
	/**
	 * Snapshot of running services taken by getAllRunningProcess and read by stopPackageServices;
	 * it stays null until the first snapshot, so stopping services does nothing before then.
	 */
	private List runningServices;
	private ICpuHelper cpuHelper;
	private IMemoryHelper memoryHelper;
	private IAutoBootHelper autoBootHelper;
	private SystemInfoManager systemInfoService;
	
	/**
	 * Only successful lookups are cached, so a failed lookup is retried on the next stop request.
	 */
	private HashMap serviceInfoCache = null;//ComponentName --> ServiceInfo
	/**
	 * Guards runningServices and serviceInfoCache between the snapshot refresh and
	 * stopPackageServices.
	 */
	private byte[] serviceLock = new byte[0];
	
	/**
	 * Default low-memory-killer thresholds; oom_adj grouping is used only when the kernel's values
	 * equal these exactly.
	 */
	private static int [] lowMemAdjLevels = {0, 1, 2, 4, 9, 15};
	
	public RunningProcessManager()
	{
		serviceInfoCache = new HashMap();
	}
	
	/**
	 * Used when the kernel thresholds differ from the defaults: visible maps to 1, perceptible 2,
	 * service 3, background 4, empty 5, and any other importance, such as foreground, to 0.
	 */
	private int mapImportanceToGroup(int importance)
	{
		int pg = 0;
		switch(importance) {
			case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
				pg = 2;
				break;
			case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
				pg = 1;
				break;
			case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
				pg = 3;
				break;
			case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
				pg = 4;
				break;
			case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
				pg = 5;
				break;
		}

		return pg;
	}

	/**
	 * Returns -15 when the file is missing or unreadable, or when its first line is empty or not
	 * an integer.
	 */
	private int readOomAdj(int pid)
	{
		int ret = -15;

		DataInputStream input = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream("/proc/" + pid + "/oom_adj");
			input = new DataInputStream(fileInputStream);

			String line = input.readLine();
			if (line != null && !line.equals("")) {
				try {
					ret = Integer.valueOf(line);
				}
				catch (NumberFormatException ne) {
					ne.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the index of the first threshold at or above the priority. With {0, 1, 2, 4, 9, 15},
	 * priority 6 gives 4, priority 20 is above every threshold and gives the last index 5, and the
	 * -15 read-failure value gives 0.
	 */
	private int findPriorityGroup(int priority, int[] adjlevel)
	{
		if (adjlevel != null) {
			for (int i = 0; i < adjlevel.length; i++) {
				if (priority <= adjlevel[i]) {
					return i;
				}
			}

			return adjlevel.length - 1;
		}

		return 0;
	}

	/**
	 * Each whitespace-separated token is wrapped in single quotes, and an embedded quote becomes
	 * '\'' so it cannot end the quoting. For example "a b'c" appends " 'a' 'b'\''c'".
	 */
	private static void appendShellArgs(StringBuilder cmd, String args)
	{
		for (String arg : args.trim().split("\\s+")) {
			cmd.append(" '").append(arg.replace("'", "'\\''")).append('\'');
		}
	}

	/**
	 * Packages with no AppInfo count as non-system.
	 */
	private boolean isSystemPackage(String packageName) {
		AppInfo appInfo = TMServiceFactory.getSystemInfoService().getAppInfo(packageName, 1);
		if (appInfo != null)
			return appInfo.isSystemApp();
		else
			return false;
	}
	
	/**
	 * Only services from the cached snapshot that belong to the package, resolve to a ServiceInfo,
	 * need no permission and are exported are stopped. Any failure from stopService is swallowed
	 * so the remaining services are still tried.
	 */
	private void stopPackageServices(String pkg_name)
	{
		synchronized(serviceLock)
		{
			if (runningServices != null) {
				for (ActivityManager.RunningServiceInfo info : (List<ActivityManager.RunningServiceInfo>) runningServices) {
					if (!info.service.getPackageName().equals(pkg_name)) {
						continue;
					}
					
					ServiceInfo serviceInfo = (ServiceInfo) serviceInfoCache.get(info.service);
					if (serviceInfo == null) {
						try {
							serviceInfo = mPackageManager.getServiceInfo(info.service, 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						} catch (RuntimeException ne) {
							ExceptionReporter.report(ne);
						}
						
						if (serviceInfo != null) {
							serviceInfoCache.put(info.service, serviceInfo);
						}
					}
					
					if (serviceInfo != null && serviceInfo.permission == null) {
						if (!serviceInfo.exported) {
							continue;
						}
					} else {
						continue;
					}
					
					Intent i = new Intent();
					i.setComponent(info.service);
					try {
						mContext.stopService(i);
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * The getPackageInfo call throws NameNotFoundException for an unknown package before anything
	 * is killed. SDK levels 5 to 7 stop the package's services and restart it. Levels below 5 do
	 * nothing. From level 8 on, the shell command goes, in order of preference, to the caller's
	 * callback, to a direct run when the process has the system UID, or to root when bSys or
	 * useRoot is set. The result is true on every path that returns.
	 */
	private boolean killPackageInternal(String pkg_name, boolean bSys, boolean useRoot, OptimizeManager.RunRootCmd runRootCmd) throws PackageManager.NameNotFoundException
	{
		int sdk_version = SdkVersionUtil.getSdkVersion();
		mPackageManager.getPackageInfo(pkg_name, 0);

		if (sdk_version >= 5 && sdk_version <= 7) {
			stopPackageServices(pkg_name);
			mActivityManager.restartPackage(pkg_name);
			return true;
		}

		if (sdk_version < 8) {
			return true;
		}
		
		StringBuilder cmd = new StringBuilder();
		cmd.append("service call activity 79 s16 " + pkg_name);
		if (runRootCmd != null)	{
			runRootCmd.OnRunRootCmd(cmd.toString());
		} else if (ScriptHelper.isSystemUid()) {
			ScriptHelper.runScript(-1, cmd.toString());
		} else if (bSys || useRoot) {
			ScriptHelper.acquireRootAndRunScript(-1, null, cmd.toString());
		} else {
			// no way to run the command: fall back to stopping the package directly
			stopPackageServices(pkg_name);
			mActivityManager.restartPackage(pkg_name);
		}
		
		return true;
	}

	/**
	 * True only for an array of the same length with equal values at every index; null gives
	 * false.
	 */
	private boolean isDefaultAdj(int [] adjlevel)
	{
		if (adjlevel == null)
			return false;

		if (adjlevel.length != lowMemAdjLevels.length)
			return false;

		for (int i = 0; i != lowMemAdjLevels.length; ++i) {
			if (adjlevel[i] != lowMemAdjLevels[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The parameter file must split on single commas or whitespace into exactly six tokens, so
	 * "0,1,2,4,9,15" is accepted, while any other count falls back to the defaults. A token that
	 * does not parse becomes 15.
	 */
	private int[] readLowMemAdj()
	{
		String lowmemkiller = FileUtil.readFileContent("/sys/module/lowmemorykiller/parameters/adj");
		int[] adj = new int[]{0, 1, 2, 4, 9, 15};
		if (lowmemkiller != null) {
			String[] adjs = lowmemkiller.trim().split("[,\\s]");

			if (adjs != null && adjs.length == adj.length) {
				int[] adjlevel = new int[adj.length];
				for (int i = 0; i < adj.length; ++i) {
					try {
						adjlevel[i] = Integer.parseInt(adjs[i]);
					} catch (NumberFormatException nfe) {
						adjlevel[i] = 15;
						nfe.printStackTrace();
					}
				}

				return adjlevel;
			}
		}

		return adj;
	}

	/**
	 * Each entity starts with zero PSS/USS until fillMemoryInfo sets them.
	 */
	private ArrayList wrapProcessEntities(ArrayList processList)
	{
		ArrayList entities = new ArrayList();
		for (ProcessEntity e : (ArrayList<ProcessEntity>) processList) {
			RunningProcessEntity entity = new RunningProcessEntity();
			entity.mProcessEntity = e;
			entities.add(entity);
		}

		return entities;
	}

	/**
	 * One batched call measures every pid. Results are applied by index only when the array length
	 * matches the list, and negative values are clamped to 0. PSS and private-dirty USS come back
	 * in kilobytes.
	 */
	private void fillMemoryInfo(List runningProcesses)
	{
		if (runningProcesses != null && !runningProcesses.isEmpty()) {
			int[] pids = new int[runningProcesses.size()];
			for (int i = 0; i < pids.length; ++i) {
				pids[i] = ((RunningProcessEntity) runningProcesses.get(i)).mProcessEntity.mPid;
			}

			Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
			if (memoryInfo != null && memoryInfo.length == pids.length) {
				for (int i = 0; i < memoryInfo.length; ++i) {
					int pss = memoryInfo[i].getTotalPss();
					int uss = memoryInfo[i].getTotalPrivateDirty();
					((RunningProcessEntity) runningProcesses.get(i)).mPss = pss > 0 ? pss : 0L;
					((RunningProcessEntity) runningProcesses.get(i)).mUss = uss > 0 ? uss : 0L;
				}
			}
		}
	}

	/**
	 * An entry whose package already appears earlier in the list has its PSS and USS added to that
	 * first earlier entry and is then removed. The inner scan stops at the current entry, so only
	 * earlier entries are targets. For example, entries A(10), B(5), A(7) become A(17), B(5).
	 */
	private void mergeSamePackage(List pssEntities)
	{
		if (pssEntities != null && pssEntities.size() >= 2)	{
			Iterator iter = pssEntities.iterator();
			while (iter.hasNext()) {
				RunningProcessEntity e = (RunningProcessEntity) iter.next();

				boolean mergeed = false;
				Iterator iterator = pssEntities.iterator();
				while (iterator.hasNext()) {
					RunningProcessEntity me = (RunningProcessEntity) iterator.next();
					// only entries before the current one are merge targets
					if (me == e) {
						break;
					}
					if (me == null || e == null || me.mProcessEntity.mPackageName == null || e.mProcessEntity.mPackageName == null) {
						continue;
					}

					if (e.mProcessEntity.mPackageName.compareTo(me.mProcessEntity.mPackageName) == 0) {
						me.mPss += e.mPss;
						me.mUss += e.mUss;

						mergeed = true;
						break;
					}
				}

				if (mergeed) {
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Works like killPackageInternal, but each listed process name is appended as a chained kill
	 * -9 with quoted arguments. There is no callback route here, so the command runs only as
	 * system or through root; otherwise it falls back to stopping services and restarting the
	 * package.
	 */
	public final boolean killPackageWithList(String pkg_name, List process_name_list,
			boolean bSys, boolean useRoot) throws PackageManager.NameNotFoundException
	{
		int sdk_version = SdkVersionUtil.getSdkVersion();
		mPackageManager.getPackageInfo(pkg_name, 0);

		if (sdk_version >= 5 && sdk_version <= 7) {
			stopPackageServices(pkg_name);
			mActivityManager.restartPackage(pkg_name);
			return true;
		}

		if (sdk_version < 8) {
			return true;
		}
		
		StringBuilder cmd = new StringBuilder();
		cmd.append("service call activity 79 s16 " + pkg_name);
		if(process_name_list != null)
		{
			Iterator<String> iter = process_name_list.iterator();  
			while (iter.hasNext()) {  
				cmd.append(" && kill -9");
				appendShellArgs(cmd, String.valueOf(iter.next()));
			}
		}
		
		if (ScriptHelper.isSystemUid()) {
			ScriptHelper.runScript(-1, cmd.toString());
		} else if (bSys || useRoot) {
			ScriptHelper.acquireRootAndRunScript(-1, null, cmd.toString());
		} else {
			stopPackageServices(pkg_name);
			mActivityManager.restartPackage(pkg_name);
		}
		
		return true;
	}
	
	/**
	 * A ScriptProvider daemon, when present, does the whole kill. Otherwise, with useRoot and no
	 * callback, root is acquired once here: success turns bSys on, and useRoot is cleared so
	 * killPackageInternal runs the command rather than acquiring root again. If root is refused,
	 * both flags are false and the non-root fallback is used.
	 */
	public final boolean killPackage(String pkg_name, boolean bSys, boolean useRoot, OptimizeManager.RunRootCmd runRootCmd) throws PackageManager.NameNotFoundException
	{
		boolean ret;

		ScriptProvider daemon = ScriptHelper.provider();
		if (daemon != null) {
			ret = daemon.killPackage(pkg_name);
		} else {
			// acquire root up front so the kill runs as root
			if (runRootCmd == null && useRoot) {
				bSys = ScriptHelper.acquireRoot() == 0;
				useRoot = false;
			}

			ret = killPackageInternal(pkg_name, bSys, useRoot, runRootCmd);
		}

		return ret;
	}

	/**
	 * Kills every listed package except this app's own, and always returns true. The daemon is
	 * tried first and stops at its first failure. An empty list, a missing daemon or any daemon
	 * failure leads to the per-package path, which then goes over every package again, including
	 * any the daemon already killed. Root is acquired at most once for the whole batch, and a
	 * NameNotFoundException for one package ends the loop.
	 */
	public final boolean killPackages(List pkg_names, boolean bSys, boolean useRoot, OptimizeManager.RunRootCmd runRootCmd) throws PackageManager.NameNotFoundException
	{
		boolean ret = false;

		List packages_list = new ArrayList(pkg_names);
		packages_list.remove(mContext.getPackageName());

		ScriptProvider daemon = ScriptHelper.provider();
		if (daemon != null) {
			for (Object e : packages_list) {
				String pkg = (String) e;
				ret = daemon.killPackage(pkg);
				if (!ret) {
					break;
				}
			}
		}
		if (!ret) {
			if (bSys) {
				useRoot = false;
			} else if (runRootCmd == null) {
				bSys = useRoot && ScriptHelper.acquireRoot() == 0;
				useRoot = false;
			}

			for (Object e : packages_list) {
				String pkg = (String) e;
				killPackageInternal(pkg, bSys, useRoot, runRootCmd);
			}
		}

		return true;
	}

	/**
	 * The name is treated as a package name and root is requested.
	 */
	public final boolean closeProcess(String process_name, OptimizeManager.RunRootCmd runRootCmd) throws PackageManager.NameNotFoundException
	{
		return killPackage(process_name, false, true, runRootCmd);
	}

	public final boolean closeProcess(List packages, OptimizeManager.RunRootCmd runRootCmd) throws PackageManager.NameNotFoundException
	{
		return killPackages(packages, false, true, runRootCmd);
	}

	/**
	 * Returns true for any non-null name even when neither route runs, which happens when the
	 * process lacks the system UID and neither flag is set.
	 */
	public final boolean killProcess(String process_name, boolean bSys, boolean useRoot)
	{
		if (process_name != null) {
			StringBuilder cmd = new StringBuilder();
			cmd.append("kill -9");
			appendShellArgs(cmd, process_name);
			
			if (ScriptHelper.isSystemUid()) {
				ScriptHelper.runScript(-1, cmd.toString());
			} else if (bSys || useRoot) {
				ScriptHelper.acquireRootAndRunScript(-1, null, cmd.toString());
			}

			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * When the argument is true, system packages are kept; when it is false they are skipped.
	 * Package names containing ':' are dropped. Each listed package of a process gets its own
	 * entry with the same pid, priority and group. The service snapshot, capped at 100, is
	 * refreshed on every call.
	 */
	public final ArrayList getAllRunningProcess(boolean ignoreService)
	{
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
		ArrayList arrayList = new ArrayList();
		
		final int [] adj = readLowMemAdj();
		final boolean bDefaultAdj = isDefaultAdj(adj);
		
		if(runningProcesses!=null) {
			for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
				if(info.pkgList==null)
					continue;
				
				final int priority = readOomAdj(info.pid);
				final int pg = bDefaultAdj ? findPriorityGroup(priority, adj) : mapImportanceToGroup(info.importance);
				for(String packageName : info.pkgList) {
					if (packageName.indexOf(':') >= 0) {
						continue;
					}
					
					// 获取到的包不能是系统包
					if (ignoreService || !isSystemPackage(packageName)) {
						ProcessEntity entry = new ProcessEntity();
						entry.mPackageName = packageName;
						entry.mProcessName = info.processName;
						entry.mPriority = priority;
						entry.mPriorityGroup = pg;
						entry.mPid = info.pid;
						arrayList.add(entry);
					}
				}
			}
		}

		synchronized(serviceLock) {
			runningServices = mActivityManager.getRunningServices(100);
		}

		return arrayList;
	}
	
	/**
	 * Built on first use from the context set in onCreate.
	 */
	public final synchronized IAutoBootHelper getAutoBootHelper() {
		if(autoBootHelper==null)
			autoBootHelper = new AutoBootHelperImpl(mContext);
		return autoBootHelper;
	}
	public final ICpuHelper getCpuHelper() {
		if(cpuHelper==null)
			cpuHelper = new CpuHelperImpl(mContext);		return cpuHelper;
	}
	public final synchronized IMemoryHelper getMemoryHelper() {
		if(memoryHelper==null)
			memoryHelper = new MemoryHelperImpl(mContext);
		return memoryHelper;
	}
	
	/**
	 * System apps, found through the flag-2 AppInfo lookup, are kept with their sharedUserId
	 * recorded when ignoreSystem is true, and removed when it is false. Memory is measured only
	 * when autoMerge is set, but entries of the same package are merged either way, so without
	 * measurement the merged sizes stay 0.
	 */
	public final List getRunningProcessList(boolean ignoreSystem, boolean autoMerge)
	{
		List runningProcesses = wrapProcessEntities(getAllRunningProcess(true));

		Iterator iterator = runningProcesses.iterator();
		while (iterator.hasNext()) {
			RunningProcessEntity entity = (RunningProcessEntity) iterator.next();
			
			AppInfo appInfo = systemInfoService.getAppInfo(entity.mProcessEntity.mPackageName, 2);
			if (appInfo != null && appInfo.isSystemApp()) {
				if(ignoreSystem)
				{
					PackageInfo pPackageInfo = null;
					try {
						pPackageInfo = mPackageManager.getPackageInfo(entity.mProcessEntity.mPackageName, PackageManager.GET_ACTIVITIES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					if(pPackageInfo != null)
						entity.mShareUserId= pPackageInfo.sharedUserId;
				} else {
					iterator.remove();
				}
			}
		}
		if(autoMerge) {
		fillMemoryInfo(runningProcesses);
		}
		
		mergeSamePackage(runningProcesses);
		return runningProcesses;
	}
	/**
	 * If bKillForce is false, every running process is a candidate and the packages list only has
	 * to be non-empty. If it is true, only listed packages are candidates. The return value
	 * estimates freed kilobytes: root kills add PSS, while other kills add USS only when
	 * isAppCanShow accepts the priority. The root list is killed with useRoot set to bKillForce,
	 * and the other list without root.
	 */
	public final long killTasks(List packages, boolean bKillForce,OptimizeManager.RunRootCmd runRootCmd) {
		long pssSize = 0;
		if (packages != null && !packages.isEmpty() )
		{
			ProcessFilter mProcessFilter = new ProcessFilter(mContext);
			ArrayList pssEntities = new ArrayList();
			ArrayList shouldKillProcessList = new ArrayList();
			ArrayList shouldUseRootKillProcessList = new ArrayList();
			
			List infos = getRunningProcessList(true, true);
			if(infos!=null) {
				for (RunningProcessEntity processEntity : (List<RunningProcessEntity>)infos ) {
					if(!bKillForce)
						pssEntities.add(processEntity);
					else {
						for (final String sPkgName : (List<String>)packages ) {
							if(sPkgName.equals(processEntity.mProcessEntity.mPackageName)) {
								pssEntities.add(processEntity);
								break;
							}
						}
					}
				}
			}
			
			for (RunningProcessEntity pssEntity : (ArrayList<RunningProcessEntity>) pssEntities) {
				if (mProcessFilter.isAppShouldKill(pssEntity)) {
					if (mProcessFilter.isAppShouldUseRootKill(pssEntity)) {
						shouldUseRootKillProcessList.add(pssEntity.mProcessEntity.mPackageName);
						pssSize += pssEntity.mPss;
					} else {
						shouldKillProcessList.add(pssEntity.mProcessEntity.mPackageName);
						if (mProcessFilter.isAppCanShow(pssEntity.mProcessEntity.mPriority)) {
							pssSize += pssEntity.mUss;
						}
					}
				}
			}
			
			try {
				killPackages(shouldUseRootKillProcessList,false, bKillForce,runRootCmd);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			try {
				killPackages(shouldKillProcessList,false, false,runRootCmd);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pssSize;
	}
	
	@Override
	public final int getSingletonType() 
	{
		return 1;
	}

	@Override
	public final void onCreate(Context context) 
	{
		// Has to run before any method that uses the context, package manager, activity manager or
		// system info service, because they are all null until this is called.
		this.mContext = context;
		mPackageManager = mContext.getPackageManager();
		mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		systemInfoService = ManagerCreatorC.getManager(SystemInfoManager.class);
	}
}
