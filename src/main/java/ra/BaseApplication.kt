package ra

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.valroto.fts.android.BuildConfig
import javax.inject.Inject
import mc.ConfigInteractor
import mc.RemoteConfigRepository
import network.NetworkErrorDelegate
import profile.ProfileStore
import va.ScreenRouter
import zc.DeviceDataProvider
import zc.StationProvider

/**
 * The TV app's object graph, built by hand: it makes the app's single instances in onCreate, sets
 * the @Inject fields and setters of the application (and of whatever else asks) from them, and
 * builds view models with their constructor arguments taken from them.
 */
abstract class BaseApplication : Application() {
    private val graph = mutableMapOf<Class<*>, Any>()

    override fun onCreate() {
        super.onCreate()
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val stationProvider = StationProvider(preferences)
        val profileStore = ProfileStore(preferences)
        listOf(
            stationProvider,
            profileStore,
            ConfigInteractor(this, stationProvider, profileStore),
            ScreenRouter(),
            DeviceDataProvider(this),
            NetworkErrorDelegate(),
            RemoteConfigRepository(preferences),
        ).forEach { graph[it.javaClass] = it }
        graph[Boolean::class.javaPrimitiveType!!] = BuildConfig.DEBUG
        graph[Context::class.java] = this
        inject(this)
    }

    fun <T> provide(type: Class<T>): T =
        @Suppress("UNCHECKED_CAST")
        (graph[type] ?: error("Nothing in the app's graph provides ${type.name}")) as T

    /** Sets the @Inject fields and setters that target's classes declare. */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach {
                it.isAccessible = true
                it.set(target, provide(it.type))
            }
            type.declaredMethods.filter { it.isAnnotationPresent(Inject::class.java) && it.parameterCount == 1 }
                .forEach { it.invoke(target, provide(it.parameterTypes[0])) }
            type = type.superclass
        }
    }

    /** Builds a view model through its only constructor, each argument from the graph. */
    val viewModelFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val constructor = modelClass.constructors.single()
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(*constructor.parameterTypes.map { provide(it) }.toTypedArray()) as T
        }
    }
}
