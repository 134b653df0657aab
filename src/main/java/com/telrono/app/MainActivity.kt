/*
 * Hosts the app's single Compose tree and decides whether to show a full-screen gate or the
 * navigation graph. PlayMaxApp reads auth, login and settings flows from one AppViewModel. It
 * shows a splash until the auth check completes, then a maintenance screen, then a force-update
 * screen, and only after those the NavHost. Each gate returns early, so nothing below it is
 * composed. Settings are refreshed on every resume and, while logged in, every 45 seconds, so a
 * gate can open or close without user action. Inside the graph, an effect moves the user between
 * auth and signed-in routes, and two back handlers split back behaviour between the tabs and
 * deeper screens.
 */
package com.telrono.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.telrono.app.navigation.BottomNavItem
import com.telrono.app.navigation.Screen
import com.telrono.app.ui.components.ClashyBottomBar
import com.telrono.app.ui.components.ClashySnackbarHost
import com.telrono.app.ui.components.SplashLoadingScreen
import com.telrono.app.ui.components.showClashySnackbar
import com.telrono.app.ui.screens.ChallengesScreen
import com.telrono.app.ui.screens.ForceUpdateScreen
import com.telrono.app.ui.screens.MaintenanceScreen
import com.telrono.app.ui.screens.WelcomeScreen
import com.telrono.app.ui.viewmodel.AppViewModel
import com.telrono.app.util.AppVersion
import com.telrono.app.util.MaintenanceUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content draws behind the system bars; the inset handling
        // on the Scaffold and NavHost below relies on this.
        enableEdgeToEdge()
        setContent {
            PlayMaxApp()
        }
    }
}

@Composable
fun PlayMaxApp() {
    // Obtained once here and passed explicitly to every destination, so all screens share this one
    // instance and its flows.
    val appViewModel: AppViewModel = viewModel()
    val context = LocalContext.current

    // Notification permission (Android 13+)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The result callback is deliberately empty; the permission outcome is never read anywhere
        // in this function.
        val launcher = androidx.activity.compose.rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { }
        LaunchedEffect(Unit) {
            // Any result other than PERMISSION_GRANTED triggers the request. It runs once per entry
            // into the composition. The result callback is empty, so a denial
            // is ignored and not asked again here.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    val authChecked by appViewModel.authChecked.collectAsState()
    val isLoggedIn by appViewModel.isLoggedIn.collectAsState()
    // Kept as a State object as well as a delegated value, so the Home, PrivacyPolicy and
    // TermsConditions destinations receive the live State rather than a snapshot taken at this
    // recomposition.
    val settingsState = appViewModel.settings.collectAsState()
    val settings by settingsState

    // Re-fetch settings whenever the activity resumes.
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes. It is
    // removed on dispose so refreshes from an old owner don't pile up. Adding an observer to an
    // already-resumed lifecycle replays ON_RESUME, so a refresh also happens right after the first
    // composition.
    androidx.compose.runtime.DisposableEffect(lifecycleOwner) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
                appViewModel.refreshSettings()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Show a themed loader until the auth check finishes.
    if (!authChecked) {
        SplashLoadingScreen()
        // Everything below, including the refresh loop and the navigation state, only starts once
        // authChecked is true.
        return
    }

    // Periodic session + settings refresh every 45s while the user is logged in.
    LaunchedEffect(isLoggedIn) {
        if (!isLoggedIn) return@LaunchedEffect
        while (true) {
            delay(45_000)
            appViewModel.refreshSession()
            appViewModel.refreshSettings()
        }
    }

    // ── Maintenance gate ────────────────────────────────────────────────────
    // Runs before the force-update gate and returns early.
    val maintenanceActive = MaintenanceUtil.isActive(settings)
    // When this gate returns early, every remembered value further down leaves the composition,
    // including the nav controller and its back stack. When maintenance ends, navigation starts
    // fresh from startDestination.
    if (maintenanceActive) {
        val message = settings["maintenance_message"].orEmpty()
        val window = MaintenanceUtil.formatWindow(settings)
        MaintenanceScreen(
            message = message,
            formattedWindow = window,
            onRetry = { appViewModel.refreshSettings() },
        )
        return
    }

    // Server-driven force-update gate: locks the app behind this screen when the
    // current version is below min_required_version.
    val forceUpdateEnabled = settings["force_update_enabled"] == "1"
    val minRequired = settings["min_required_version"].orEmpty()
    // The current version is passed as the literal "1.0.1"; the check is skipped entirely unless
    // force_update_enabled is exactly the string "1".
    val needsUpdate = forceUpdateEnabled &&
        AppVersion.isUpdateRequired("1.0.1", minRequired)

    if (needsUpdate) {
        ForceUpdateScreen(
            minRequired = minRequired.ifBlank { "1.0.1" },
            released = settings["update_released_on"].orEmpty(),
            changelog = settings["update_changelog"].orEmpty(),
            downloadUrl = settings["update_download_url"].orEmpty(),
        )
        return
    }

    // Remembered once, so later login changes don't change the graph's start; the redirect effect
    // below moves the user instead. This value is also what the redirects pop up to.
    val startDestination = remember { if (isLoggedIn) Screen.Home.route else Screen.Register.route }
    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val scope = rememberCoroutineScope()

    val snackbarHostState = remember { SnackbarHostState() }
    val appToast by appViewModel.toastMessage.collectAsState()
    // Keyed on the message itself. A new non-null value cancels this effect and restarts it,
    // cutting short any snackbar still being shown. clearAppToast is only reached after
    // showClashySnackbar returns.
    LaunchedEffect(appToast) {
        val msg = appToast ?: return@LaunchedEffect
        snackbarHostState.showClashySnackbar(msg)
        appViewModel.clearAppToast()
    }

    val bottomRoutes = BottomNavItem.entries.map { it.route }
    // True only when the current route string equals one of the BottomNavItem routes. This flag
    // drives the bottom bar, snackbar offset, NavHost padding and both back handlers.
    val showBottomBar = currentRoute in bottomRoutes

    // The URL is trimmed before the blank check, so whitespace alone counts as unset. runCatching
    // swallows any failure to start the activity, for example when no app handles the URL, and no
    // message is shown in that case.
    val onOpenSupport: () -> Unit = {
        val supportUrl = settings["support_url"].orEmpty().trim()
        if (supportUrl.isBlank()) {
            appViewModel.showAppToast("Customer support is not set yet.")
        } else {
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)))
            }
        }
    }

    // Same navigation options as the bottom bar. The stack is popped to the graph's start with its
    // state saved, and Wallet's saved state is restored, so repeated calls don't stack duplicate
    // Wallet entries.
    val onNavigateWalletTab: () -> Unit = {
        navController.navigate(Screen.Wallet.route) {
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Becomes true on the first back press on a tab. It resets to false when the launched snackbar
    // call returns, which ends the window for the second press.
    var backPressedOnce by remember { mutableStateOf(false) }

    // Keep signed-in users out of the auth screens and signed-out users inside them (Register's
    // legal links included).
    val authRoutes = setOf(Screen.Welcome.route, Screen.Login.route, Screen.Register.route)
    val signedOutRoutes = authRoutes + setOf(Screen.TermsConditions.route, Screen.PrivacyPolicy.route)
    // Runs on every route change as well as login changes. A session that expires on any other
    // screen therefore lands on Register, and a login on any auth screen lands on Home.
    LaunchedEffect(isLoggedIn, currentRoute) {
        if (!authChecked) return@LaunchedEffect
        // Example: a user starts on Register, moves to Login and logs in. currentRoute is Login
        // and is in authRoutes, so Home is opened and everything up to and including Register is
        // popped, leaving Home alone on the stack.
        if (isLoggedIn && currentRoute in authRoutes) {
            try {
                navController.navigate(Screen.Home.route) {
                    popUpTo(startDestination) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (e: Exception) {
                // Navigation failures are ignored.
            }
        } else if (!isLoggedIn && currentRoute != null && currentRoute !in signedOutRoutes) {
            // currentRoute is null before the NavHost has set its graph, and the check above skips
            // that case. TermsConditions and PrivacyPolicy count as signed-out routes, so opening
            // them from Register does not bounce back.
            try {
                navController.navigate(Screen.Register.route) {
                    popUpTo(startDestination) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (e: Exception) {
                // Navigation failures are ignored.
            }
        }
    }

    // Other non-auth routes pop the back stack.
    BackHandler(enabled = !showBottomBar && currentRoute !in authRoutes) {
        // Disabled on the tabs, where the double-press handler below applies, and on the auth
        // routes, which fall through to the NavHost's own handling or the default back behaviour.
        navController.popBackStack()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // contentWindowInsets is zeroed, so innerPadding only reflects the bottom bar. The NavHost
        // applies that padding when the bar is shown and the navigation-bar insets otherwise; the
        // snackbar is lifted higher when the bar is present.
        Scaffold(
            snackbarHost = {
                ClashySnackbarHost(
                    snackbarHostState,
                    bottomPadding = if (showBottomBar) 64.dp else 48.dp,
                )
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            bottomBar = {
                if (showBottomBar) {
                    ClashyBottomBar(
                        currentRoute = currentRoute,
                        onNavigate = { route ->
                            navController.navigate(route) {
                                // Popping to the start destination with saveState, together with
                                // restoreState, means each tab keeps its own saved stack.
                                // Switching tabs returns to where that tab was left instead of
                                // starting it over.
                                popUpTo(navController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                    )
                }
            },
        ) { innerPadding ->
            NavHost(
                navController = navController,
                startDestination = startDestination,
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (showBottomBar) {
                            Modifier.padding(bottom = innerPadding.calculateBottomPadding())
                        } else {
                            Modifier.navigationBarsPadding()
                        }
                    ),
            ) {
                // Auth
                composable(Screen.Welcome.route) {
                    WelcomeScreen(
                        appViewModel = appViewModel,
                        onNavigateToLogin = { navController.navigate(Screen.Login.route) },
                        onNavigateToRegister = { navController.navigate(Screen.Register.route) },
                    )
                }
                // These destinations are built from a factory and then invoked with the animated
                // content scope and back-stack entry; their screens are defined elsewhere.
                composable(Screen.Login.route) { LoginRoute(appViewModel, navController)(this, it) }
                composable(Screen.Register.route) { RegisterDestination(appViewModel, navController) }

                // Main tabs
                composable(Screen.Home.route) {
                    // onOpenSupport and settingsState are passed through unchanged, so the support
                    // action here reads the same support_url setting as on the other tabs.
                    HomeComposable(appViewModel, navController, settingsState, context, onOpenSupport)(this, it)
                }

                composable(Screen.Offers.route) {
                    with(OffersDestination(appViewModel, context, onNavigateWalletTab, onOpenSupport)) { invoke(it) }
                }

                composable(Screen.Announcements.route) {
                    with(AnnouncementsDestination(appViewModel, navController)) { invoke(it) }
                }

                composable(Screen.Games.route) {
                    with(GamesDestination(appViewModel, navController)) { invoke(it) }
                }

                // The hubId path argument is declared as a string. It is read from the back-stack
                // entry handed to the destination.
                composable(
                    route = Screen.HubGames.route,
                    arguments = listOf(navArgument("hubId") { type = NavType.StringType }),
                ) { entry ->
                    with(HubGamesDestination(appViewModel, navController)) { invoke(entry) }
                }

                composable(
                    route = Screen.JoinSlot.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
                ) { entry ->
                    SlotSelectionRoute(appViewModel, navController, entry)
                }

                // Both matchId and slots arrive as string path arguments. How slots is encoded
                // into the route is decided by Screen.JoinConfirm, not here.
                composable(
                    route = Screen.JoinConfirm.route,
                    arguments = listOf(
                        navArgument("matchId") { type = NavType.StringType },
                        navArgument("slots") { type = NavType.StringType },
                    ),
                ) { entry ->
                    JoinConfirmRoute(appViewModel, navController, entry)
                }

                composable(
                    route = Screen.Matches.route,
                    arguments = listOf(navArgument("gameId") { type = NavType.StringType }),
                ) { entry ->
                    MatchesRoute(appViewModel, navController)(this, entry)
                }

                composable(
                    route = Screen.MatchResultDetail.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
                ) { entry ->
                    MatchResultDetailRoute(appViewModel, navController)(this, entry)
                }

                composable(
                    route = Screen.MatchDetail.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType }),
                ) { entry ->
                    MatchDetailRoute(appViewModel, navController)(this, entry)
                }

                composable(Screen.Leaderboard.route) {
                    LeaderboardRoute(appViewModel, navController, onNavigateWalletTab, onOpenSupport)(this, it)
                }

                composable(Screen.Profile.route) {
                    ProfileDestination(appViewModel, onNavigateWalletTab, navController, onOpenSupport)(this, it)
                }

                // The legal screens receive settingsState, so their content reflects the latest
                // fetched settings.
                composable(Screen.PrivacyPolicy.route) { PrivacyPolicyDestination(navController, settingsState)(this, it) }

                composable(Screen.TermsConditions.route) { TermsDestination(navController, settingsState)(this, it) }

                composable(Screen.AppDeveloper.route) { AppDeveloperDestination(appViewModel, navController) }

                // Back here simply pops; the BackHandler above is also enabled for this route, and
                // both pop the same stack.
                composable(Screen.Challenges.route) {
                    ChallengesScreen(viewModel = appViewModel, onBack = { navController.popBackStack() })
                }

                composable(Screen.Wallet.route) { WalletDestination(appViewModel, navController, onOpenSupport) }

                // Wallet sub-flows
                composable(Screen.AddMoney.route) { AddMoneyDestination(appViewModel, navController) }

                composable(Screen.Withdraw.route) { WithdrawDestination(appViewModel, navController) }

                composable(Screen.TransactionHistory.route) { TransactionHistoryDestination(appViewModel, navController) }

                composable(Screen.Notifications.route) { NotificationsComposable(appViewModel, navController)(this, it) }

                composable(Screen.Referral.route) { ReferralComposable(appViewModel, navController)(this, it) }

                composable(Screen.Settings.route) { SettingsComposable(navController)(this, it) }

                composable(Screen.MyProfile.route) { MyProfileComposable(appViewModel, navController)(this, it) }
            }
            // On the top-level tabs, back must be pressed twice to exit the app. Composed after the
            // NavHost, so it is registered after the NavHost's own back handler and takes
            // precedence over its pop on the tabs above Home.
            BackHandler(enabled = showBottomBar) {
                // A second press while the exit snackbar is still showing finishes the activity.
                // The cast fails quietly, doing nothing, if the context is not a
                // ComponentActivity.
                if (backPressedOnce) {
                    (context as? ComponentActivity)?.finish()
                } else {
                    backPressedOnce = true
                    // Launched in the remembered scope so the reset happens after the snackbar
                    // call returns, independent of recomposition.
                    scope.launch {
                        snackbarHostState.showClashySnackbar("Click BACK to exit, Bro 😐")
                        backPressedOnce = false
                    }
                }
            }
        }
    }
}

/**
 * The route string is built by Screen.JoinSlot.createRoute, so the matchId format must match what
 * that route's matchId argument expects.
 */
internal fun navigateToJoin(navController: NavHostController, matchId: String) {
    navController.navigate(Screen.JoinSlot.createRoute(matchId))
}

/**
 * A matchId that doesn't parse as an Int, such as "abc", does nothing at all. "42" calls
 * joinMatch(42, slots, playerNames), with both lists forwarded unchanged.
 */
internal fun confirmJoin(model: AppViewModel, matchId: String, slots: List<Int>, playerNames: List<String>) {
    val id = matchId.toIntOrNull()
    if (id != null) {
        model.joinMatch(id, slots, playerNames)
    }
}
