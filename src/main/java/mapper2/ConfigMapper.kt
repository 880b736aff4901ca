/*
 * Maps Config entries to ConfigView and back by copying key, value and values. The list helpers
 * build a new mutable list in input order, and extension shorthands call each direction.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Config
import co.garriren.city.wallet.presentation.model.ConfigView

fun toConfigView(inData: Config): ConfigView {
    val outResult = ConfigView()
    outResult.key = inData.key
    outResult.value = inData.value
    outResult.values = inData.values
    return outResult
}

/**
 * An empty input gives an empty mutable list. Each element is converted on its own, so duplicates
 * in the input stay duplicated.
 */
fun toConfigViewList(inData: List<Config>): MutableList<ConfigView> = mutableListOf<ConfigView>().apply {
    inData.forEach {
        add(toConfigView(it))
    }
}

fun toConfig(inData: ConfigView): Config {
    val outResult = Config()
    outResult.key = inData.key
    outResult.value = inData.value
    outResult.values = inData.values
    return outResult
}

fun toConfigList(inData: List<ConfigView>): MutableList<Config> = mutableListOf<Config>().apply {
    inData.forEach {
        add(toConfig(it))
    }
}

fun Config.toConfigViewExt() = toConfigView(this)

fun List<ConfigView>.toConfigListExt() = toConfigList(this)

fun List<Config>.toConfigViewListExt() = toConfigViewList(this)
