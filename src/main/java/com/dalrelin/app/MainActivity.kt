/*
 * Builds the app's Compose root. The activity creates one session and one API client, and AppRoot
 * decides what to show from the session's token. With no token it shows the sign-in and
 * registration form. With a token it asks the server for the session: a 403 leads to onboarding,
 * and success leads to the tabbed main screens and a check for a newer app version, which is
 * offered in a banner. A splash logo covers everything and fades out about two seconds after
 * launch, while MainTabs hosts the routes, picks the highlighted tab and shows a back button on
 * pushed screens.
 */
package com.dalrelin.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dalrelin.app.data.Api
import com.dalrelin.app.data.Session
import com.dalrelin.app.ui.DalrelinField
import com.dalrelin.app.ui.DalrelinTopBar
import com.dalrelin.app.ui.GoldButton
import com.dalrelin.app.ui.MarkLogo
import com.dalrelin.app.ui.OnboardingScreen
import com.dalrelin.app.ui.PageTitle
import com.dalrelin.app.ui.UpdateBanner
import com.dalrelin.app.ui.UpdatePhase
import com.dalrelin.app.ui.Wordmark
import com.dalrelin.app.ui.gold
import com.dalrelin.app.ui.ink
import com.dalrelin.app.ui.muted
import com.dalrelin.app.update.AppVersion
import com.dalrelin.app.update.Updater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The start: builds the real session and API client and shows the app. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session takes the activity as its context. AppRoot reads its token at first
        // composition and writes it on sign-in and sign-out.
        val session = Session(this)
        // The server's address: the dalrelin.api system property, else the build's.
        val api = Api(session, System.getProperty("dalrelin.api") ?: BuildConfig.API_BASE)
        // The dark scheme keeps Material's default text and card colours readable on the ink ground.
        setContent { MaterialTheme(darkColorScheme()) { AppRoot(session, api) } }
    }
}

/** A bottom-bar tab: its route, label and icon. */
class Tab(val route: String, val label: String, val icon: ImageVector)

/**
 * Holds all app-level state and renders it in order: the optional update banner, then exactly one
 * of the auth, onboarding or main screens, then the splash curtain on top.
 */
@Composable
fun AppRoot(session: Session, api: Api) {
    /**
     * Local copy of the session token, so a change triggers recomposition and restarts the effect
     * keyed on it; writes go to both this and session.token.
     */
    var token by remember { mutableStateOf(session.token) }
    /**
     * Three states. null means unknown or failed, and while a token is set it shows no screen
     * below the banner. false means the server answered 403 and onboarding is shown. true means
     * the session was accepted and the main tabs are shown.
     */
    var onboarded by remember { mutableStateOf<Boolean?>(null) }
    var update by remember { mutableStateOf<AppVersion?>(null) }
    var updatePhase by remember { mutableStateOf(UpdatePhase.Idle) }
    /**
     * Bytes received and expected for the running update download, fed to the banner; both are
     * reset to 0 when a download starts.
     */
    var downloadReceived by remember { mutableStateOf(0L) }
    var downloadTotal by remember { mutableStateOf(0L) }
    val splashAlpha = remember { Animatable(1f) }
    val context = LocalContext.current
    val updater = remember { Updater(api) }
    val scope = rememberCoroutineScope()

    // Show the animated splash for a beat, then fade it out.
    LaunchedEffect(Unit) {
        // The logo stays fully opaque for 1350 ms, then fades over 700 ms, so the curtain is gone
        // at about 2050 ms.
        delay(1350)
        splashAlpha.animateTo(0f, tween(700))
    }

    /**
     * Restarts whenever the token changes, which cancels a check still running for the previous
     * token.
     */
    LaunchedEffect(token) {
        if (token == null) {
            // On sign-out, clears onboarding and update state so the next sign-in starts from an
            // unknown state with no banner.
            onboarded = null; update = null; updatePhase = UpdatePhase.Idle
        } else withContext(Dispatchers.IO) {
            onboarded = try {
                api.session()
                // The update check has its own catch, so a failed check never changes the
                // onboarding result; only a version whose code is above the current one is
                // offered.
                try {
                    val v = updater.check(AppVersion.CURRENT)
                    if (v != null && v.code > AppVersion.CURRENT) update = v
                } catch (_: Exception) {}
                true
            } catch (e: ApiException) {
                // Only a 403 means "signed in but not onboarded"; any other API status or network
                // error leaves the state unknown.
                if (e.status == 403) false else null
            } catch (_: Exception) {
                null
            }
        }
    }

    // Asks for the install permission first; otherwise downloads and installs the given version.
    fun startUpdate(v: AppVersion) {
        // When the install permission is missing, this only opens the permission screen and
        // changes no state, so the user has to tap update again afterwards.
        if (updater.needsInstallPermission(context)) {
            updater.openInstallPermission(context)
            return
        }
        updatePhase = UpdatePhase.Downloading
        downloadReceived = 0L
        downloadTotal = 0L
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                updater.downloadAndInstall(context, v) { done, total ->
                    scope.launch {
                        downloadReceived = done
                        downloadTotal = total
                    }
                }
            }
            // Success only means the install was handed off, so the banner shows Installing. A
            // failure shows Failed, and its retry action calls startUpdate again.
            updatePhase = if (result.isSuccess) UpdatePhase.Installing else UpdatePhase.Failed
        }
    }

    Box(Modifier.fillMaxSize().background(ink)) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            update?.let { v ->
                UpdateBanner(
                    version = v, phase = updatePhase, downloaded = downloadReceived, total = downloadTotal,
                    onUpdate = { startUpdate(v) },
                    onLater = { update = null; updatePhase = UpdatePhase.Idle },
                    onRetry = { startUpdate(v) },
                )
            }
            when {
                // Sign-in stores the new token in the session and in local state. The local change
                // restarts the token effect, which then decides between onboarding and the tabs.
                token == null -> AuthScreen(api) { session.token = it; token = it }
                onboarded == false -> OnboardingScreen(api) { onboarded = true }
                onboarded == true -> MainTabs(api) { session.token = null; token = null }
            }
        }
        // Animated intro curtain over the content while it fades out.
        if (splashAlpha.value > 0.01f) {
            // Drawn after the column, so it sits above all content. It leaves the composition once
            // the alpha drops to 0.01 or below.
            Box(
                Modifier.fillMaxSize().background(ink).alpha(splashAlpha.value),
                contentAlignment = Alignment.Center,
            ) { MarkLogo(112.dp) }
        }
    }
}

@Composable
private fun AuthScreen(api: Api, onSignedIn: (String) -> Unit) {
    var register by remember { mutableStateOf(false) }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Submit needs a non-blank email, a password of at least 6 characters, and a name only in
    // register mode; for example, "abc12" keeps the button disabled.
    val canSubmit = email.isNotBlank() && password.length >= 6 &&
        (!register || name.isNotBlank())

    Column(
        Modifier.fillMaxSize().padding(horizontal = 24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Wordmark(42.dp)
        Text(
            "PRIVATE ACCESS",
            color = gold,
            fontSize = 11.sp,
            letterSpacing = 1.6.sp,
            modifier = Modifier.padding(top = 28.dp),
        )
        PageTitle(
            title = if (register) "Create account" else "Welcome back",
            subtitle = "Feel luxury, taste stability.",
        )
        // The name field appears only when registering; switching modes keeps whatever was already
        // typed.
        if (register) DalrelinField(name, { name = it }, "Name")
        DalrelinField(email, { email = it }, "Email", keyboardType = KeyboardType.Email)
        DalrelinField(password, { password = it }, "Password", keyboardType = KeyboardType.Password, secret = true)

        error?.let { Text(it, color = Color(0xFFC45C4F), modifier = Modifier.padding(top = 4.dp)) }

        GoldButton(
            title = if (register) "Create account" else "Sign in",
            enabled = canSubmit,
            loading = loading,
            onClick = {
                scope.launch {
                    // The error is cleared before each attempt, so only the latest failure is
                    // shown.
                    loading = true; error = null
                    try {
                        val token = withContext(Dispatchers.IO) {
                            if (register) api.register(email, password, name) else api.login(email, password)
                        }
                        onSignedIn(token)
                    } catch (e: ApiException) {
                        // API failures show the server's message. Any other exception, such as a
                        // network error, shows the fixed connection hint.
                        error = e.message
                    } catch (_: Exception) {
                        error = "Couldn't reach Dalrelin. Check your connection."
                    }
                    loading = false
                }
            },
        )

        // Switching between sign-in and register clears the error but keeps the entered email and
        // password.
        TextButton(onClick = { register = !register; error = null }) {
            Text(
                if (register) "Have an account? Sign in" else "New here? Create account",
                color = gold,
            )
        }
        Text(
            "Invitation only. Your holdings appear after Dalrelin matches your purchase.",
            color = muted.copy(alpha = 0.7f),
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 8.dp, bottom = 32.dp),
        )
    }
}

@Composable
private fun MainTabs(api: Api, onSignOut: () -> Unit) {
    val nav = rememberNavController()
    val entry by nav.currentBackStackEntryAsState()
    // The route here is the registered pattern, such as "asset/{id}", not the filled-in path, so
    // the prefix checks below match any id.
    val current = entry?.destination?.route

    val tabs = listOf(
        Tab("dashboard", "Dashboard", Icons.Filled.Dashboard),
        Tab("portfolio", "Portfolio", Icons.Filled.Work),
        Tab("profile", "Profile", Icons.Filled.Person),
    )
    val tabRoots = setOf("dashboard", "portfolio", "profile")
    // Any route outside the three tab roots counts as pushed, and the top bar turns compact with a
    // back button.
    val showBack = current != null && current !in tabRoots
    // Which tab a pushed screen "belongs" to, for highlighting (e.g. asset opened from Desk).
    val backRoute = nav.previousBackStackEntry?.destination?.route
    // Only routes beginning with "desk" count. An asset opened straight from "dashboard" therefore
    // highlights Portfolio, while dashboard → desk/{id} → asset/{id} highlights the Dashboard tab.
    val fromDesk = backRoute != null && backRoute.startsWith("desk")
    val isAssetPage = current != null && current.startsWith("asset/")
    // Highlight with exactly one tab at a time; asset detail defers to where it was opened from.
    val deskActive = current == "dashboard" || current?.startsWith("desk/") == true ||
        (isAssetPage && fromDesk)
    // Dividend pages and asset pages not opened from a desk page highlight Portfolio. On "inbox"
    // and "support", none of the three flags is true.
    val portfolioActive = current == "portfolio" || (isAssetPage && !fromDesk) ||
        current?.startsWith("dividend/") == true
    val profileActive = current == "profile" || current?.startsWith("profile/") == true

    var unread by remember { mutableStateOf(0) }
    var headerName by remember { mutableStateOf("") }
    var headerEmail by remember { mutableStateOf("") }
    // Runs again on every route change. The unread count is refreshed except while the inbox is
    // open, and falls back to 0 if the request fails.
    LaunchedEffect(current) {
        if (current != "inbox") {
            unread = withContext(Dispatchers.IO) {
                try { api.notifications().count { n -> n["readAt"] == null } } catch (_: Exception) { 0 }
            }
        }
        // Profile header data is fetched each time the profile tab is shown. A failure keeps the
        // previously loaded name and email.
        if (current == "profile") withContext(Dispatchers.IO) {
            try {
                val u = api.me()
                headerName = u["name"].asText("")
                headerEmail = u["email"].asText("")
            } catch (_: Exception) {}
        }
    }

    // The top edge is left out because AppRoot's column already applies status-bar padding.
    val insets = WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
    Scaffold(
        containerColor = ink,
        contentWindowInsets = insets,
        topBar = {
            DalrelinTopBar(
                unreadCount = unread,
                onBell = { nav.navigate("inbox") { launchSingleTop = true } },
                onHelp = { nav.navigate("support") { launchSingleTop = true } },
                compact = showBack,
                onBack = { nav.popBackStack() },
            )
        },
        bottomBar = {
            NavigationBar(containerColor = ink) {
                tabs.forEach { tab ->
                    val active = when (tab.route) {
                        "dashboard" -> deskActive
                        "portfolio" -> portfolioActive
                        else -> profileActive
                    }
                    NavigationBarItem(
                        selected = active,
                        onClick = {
                            if (tab.route != current) {
                                nav.navigate(tab.route) {
                                    // Pops back to the start destination and saves its state.
                                    // Because restoreState is false, each tab opens at its root
                                    // instead of at its previous stack.
                                    popUpTo(nav.graph.startDestinationId) { saveState = true }
                                    launchSingleTop = true
                                    restoreState = false
                                }
                            }
                        },
                        icon = { Icon(tab.icon, contentDescription = tab.label) },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = gold,
                            selectedTextColor = gold,
                            unselectedIconColor = muted,
                            unselectedTextColor = muted,
                        ),
                    )
                }
            }
        },
    ) { pad ->
        NavHost(nav, startDestination = "dashboard", modifier = Modifier.padding(pad)) {
            // Dashboard (Desk) is the home tab.
            composable("dashboard") { DashboardRoute(api, nav) }
            composable("desk/{id}") { DeskRoute(api, nav) }
            composable("portfolio") { PortfolioRoute(api, nav) }
            composable("asset/{id}") { AssetRoute(api, nav) }
            composable("dividend/{id}") { DividendRoute(api, nav) }
            // The profile screen gets the header name and email loaded by the route effect above;
            // both are empty strings until the first successful fetch.
            composable("profile") { ProfileRoute(nav, onSignOut, headerName, headerEmail) }
            composable("profile/account") { AccountRoute(api) }
            composable("profile/balance") { BalanceRoute(api, nav) }
            composable("profile/withdraw") { WithdrawRoute(api) }
            composable("profile/statement") { StatementRoute(api) }
            composable("inbox") { InboxRoute(api, nav) }
            composable("support") { SupportRoute(api, nav) }
        }
    }
}

/** A JSON value as text, or [default] when it is not a string (absent or null). */
private fun Any?.asText(default: String): String = this as? String ?: default
